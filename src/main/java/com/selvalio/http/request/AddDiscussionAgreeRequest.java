/*
 * Carries the four values that identify a like on a discussion, all as strings: the account, its
 * token, the doctor ID and the discussion ID.
 */
package com.selvalio.http.request;

import java.io.Serializable;

//添加赞
public class AddDiscussionAgreeRequest extends BaseRequest implements Serializable {

	private String accountname;
	private String token;
	private String doctorId;
	private String discussionId;

	/**
	 * This is the only constructor, so every instance is built with all four values. Because there
	 * is no no-argument form, the setters can only replace values after construction.
	 */
	public AddDiscussionAgreeRequest(String accountname, String token, String doctorId, String discussionId) {
		this.accountname = accountname;
		this.token = token;
		this.doctorId = doctorId;
		this.discussionId = discussionId;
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

	public String getDiscussionId() {
		return discussionId;
	}

	public void setDiscussionId(String discussionId) {
		this.discussionId = discussionId;
	}

}
