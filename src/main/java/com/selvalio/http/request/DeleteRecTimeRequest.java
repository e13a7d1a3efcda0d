/*
 * Removes one entry from a doctor's homepage recommendation schedule by its numeric ID, along with
 * the account and the token.
 */
package com.selvalio.http.request;

/**
 * 删除首页推荐时间表
 */
public class DeleteRecTimeRequest extends BaseRequest {

	private String accountname;// 医生账号
	private long doctorId;// 登录医生
	private long id; // 时间表编号
	private String token;// 验证密钥

	/**
	 * 无参构造方法
	 */
	public DeleteRecTimeRequest() {
		super();
	}

	/**
	 * 有参构造方法
	 */
	public DeleteRecTimeRequest(String accountname, long doctorId, long id, String token) {
		// doctorId and id are both long and are adjacent in the argument list, with doctorId
		// first. Swapping them compiles and targets the wrong record.
		super();
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.id = id;
		this.token = token;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public long getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(long doctorId) {
		this.doctorId = doctorId;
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
