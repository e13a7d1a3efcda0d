/*
 * Asks for the case-discussion list of one referral order for the current user, and sends the
 * account name and token with it. It is Serializable with a fixed version id, and the constructor
 * sets all four fields.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/**
 * 获取病例讨论列表
 */
public class GetDiscussionRequest extends BaseRequest implements Serializable {

	private static final long serialVersionUID = 3797477112771421455L;
	private String accountname; // 账号
	private String token; // 验证密钥
	/**
	 * doctorId and orderId are both Strings, so swapping them in the constructor call still
	 * compiles.
	 */
	private String doctorId; // 当前用户id
	private String orderId; // 转诊单id

	public GetDiscussionRequest(String accountname, String token, String doctorId, String orderId) {
		super();
		this.accountname = accountname;
		this.token = token;
		this.doctorId = doctorId;
		this.orderId = orderId;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
