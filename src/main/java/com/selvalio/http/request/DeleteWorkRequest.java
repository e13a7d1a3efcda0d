/*
 * Names one work-experience record to delete by its id, with the doctor id, account name and
 * token, plus an isCute flag. The constructor sets the four identifying fields and leaves isCute
 * at its initial value.
 */
package com.selvalio.http.request;

/**
 * 删除工作经历
 */
public class DeleteWorkRequest extends BaseRequest {

	/**
	 * Only setIsCute can change this value after construction, so every request built without that
	 * call carries "0".
	 */
	private String isCute = "0"; // 是否执业证
	private String accountname; // 账号
	private long doctorid; // 登录医生id
	private long id; // 工作经历id
	private String token; // 验证密钥

	/**
	 * isCute不在构造方法中，和AddWorkRequest一样固定为"0"
	 */
	public DeleteWorkRequest(String accountname, long doctorid, long id, String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.id = id;
		this.token = token;
	}

	public String getIsCute() {
		return isCute;
	}

	public void setIsCute(String isCute) {
		this.isCute = isCute;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public long getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(long doctorid) {
		this.doctorid = doctorid;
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
