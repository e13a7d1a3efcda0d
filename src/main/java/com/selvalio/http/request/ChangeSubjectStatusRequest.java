/*
 * Carries a request to switch one directed-consultation entry on or off by its id, together with
 * the account name and token. The constructor sets all four fields.
 */
package com.selvalio.http.request;

/**
 * 开启/关闭单个定向接诊
 */
public class ChangeSubjectStatusRequest extends BaseRequest {

	private String accountname; // 账号
	private long id; // 定向接诊id
	/**
	 * valid is a string flag, so this class does not reject values other than "1" and "0".
	 */
	private String valid; // 状态：1开启 0关闭
	private String token; // 验证密钥

	public ChangeSubjectStatusRequest(String accountname, long id, String valid, String token) {
		super();
		this.accountname = accountname;
		this.id = id;
		this.valid = valid;
		this.token = token;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
