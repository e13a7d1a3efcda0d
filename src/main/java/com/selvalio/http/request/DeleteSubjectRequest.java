/*
 * Names one directed-consultation entry to delete by its numeric id, with the account name and
 * token. The constructor sets all three fields.
 */
package com.selvalio.http.request;

/**
 * 删除定向接诊
 */
public class DeleteSubjectRequest extends BaseRequest {

	private String accountname; // 账号
	/**
	 * A primitive long, so this id is never null.
	 */
	private long id; // 定向接诊id
	private String token; // 验证密钥

	public DeleteSubjectRequest(String accountname, long id, String token) {
		super();
		this.accountname = accountname;
		this.id = id;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
