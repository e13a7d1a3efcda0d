/*
 * Requests a doctor's group list using the account, doctor ID and token.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/**
 * 我的分组信息
 */
public class GetGroupListRequest extends BaseRequest implements Serializable {

	private static final long serialVersionUID = 3797477112771421455L;
	private String accountname;
	/**
	 * The field is named doctorId, while the constructor parameter and the accessors use doctorid.
	 * Code that reads the field by name sees doctorId, and code that goes through the getter sees
	 * doctorid.
	 */
	private String doctorId;
	private String token;

	public GetGroupListRequest() {
		super();
	}

	/**
	 * Copies the doctorid argument into the doctorId field.
	 */
	public GetGroupListRequest(String accountname, String doctorid, String token) {
		super();
		this.accountname = accountname;
		this.doctorId = doctorid;
		this.token = token;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getDoctorid() {
		return doctorId;
	}

	public void setDoctorid(String doctorid) {
		this.doctorId = doctorid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
