/*
 * Names one experience record to delete by its id, along with the requesting doctor's id, the
 * account name and the token. The constructor sets all four fields.
 */
package com.selvalio.http.request;

/**
 * 删除社会职务（删除进修经历、教育经历也用此请求）
 */
public class DeleteSociologyRequest extends BaseRequest {

	private String accountname; // 账号
	private long doctorid; // 登录医生id
	private long id; // 要删除的经历id
	private String token; // 验证密钥

	/**
	 * doctorid and id are both longs and sit next to each other, so swapping them still compiles.
	 */
	public DeleteSociologyRequest(String accountname, long doctorid, long id, String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.id = id;
		this.token = token;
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
