/*
 * Sends a doctor's feedback note and a contact number, along with the account, the numeric doctor
 * ID and the token.
 */
package com.selvalio.http.request;

/**
 * 医生app用户意见反馈
 */
public class DoFeekbackRequest extends BaseRequest {

	private String accountname; // 账号
	private long doctorid; // 医生id
	private String notes; // 填写的备注内容
	private String phonenumber; // 联系方式
	private String token;  // 验证密钥

	/**
	 * This is the only constructor, so every instance starts with all five values. notes comes
	 * before phonenumber, and both are strings, so swapping them is not caught.
	 */
	public DoFeekbackRequest(String accountname, long doctorid, String notes,
                             String phonenumber, String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.notes = notes;
		this.phonenumber = phonenumber;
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
