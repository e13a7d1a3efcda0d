/*
 * Holds a new comment on an order: account, token, doctor ID, order ID, the reply text, a type ID
 * and an optional parent ID. Callers pick a constructor by whether they have a parent ID to
 * supply.
 */
package com.selvalio.http.request;

/** 添加评论 */
public class AddDiscussionRequest extends BaseRequest {

	private String accountname;
	private String token;
	private String doctorId;
	private String orderId;
	private String replyNote;
	private String typeId;
	private String parentId;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public AddDiscussionRequest() {
	}

	/**
	 * Mind the parameter order: parentId comes before typeId here, while the fields are declared
	 * the other way round. Both are strings, so swapping the two arguments compiles without
	 * complaint.
	 */
	public AddDiscussionRequest(String accountname, String token, String doctorId, String orderId, String replyNote, String parentId, String typeId) {
		this.accountname = accountname;
		this.token = token;
		this.doctorId = doctorId;
		this.orderId = orderId;
		this.replyNote = replyNote;
		this.parentId = parentId;
		this.typeId = typeId;
	}

	/**
	 * Matches the seven-argument form but leaves parentId null.
	 */
	public AddDiscussionRequest(String accountname, String token, String doctorId, String orderId, String replyNote, String typeId) {
		this.accountname = accountname;
		this.token = token;
		this.doctorId = doctorId;
		this.orderId = orderId;
		this.replyNote = replyNote;
		this.typeId = typeId;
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

	public String getReplyNote() {
		return replyNote;
	}

	public void setReplyNote(String replyNote) {
		this.replyNote = replyNote;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
