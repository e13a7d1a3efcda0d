/*
 * Bundles the caller's account name, doctor id and token with an outpatient type for an outpatient
 * query. All four values are Strings passed through unchanged. The empty constructor leaves them
 * null until setters run.
 */
package com.selvalio.http.request;

import java.io.Serializable;

public class GetOutpatientRequest extends BaseRequest implements Serializable {
	/**
	 * Explicit serialization id; changing it makes previously serialized instances unreadable with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3797477112771421455L;

	private String accountname; // 账号
	private String doctorid; // 医生id
	private String token; // token
	private String outpatienttype; // 门诊类型

	public GetOutpatientRequest() {
	}

	/**
	 * Sets every field in one step, including outpatienttype.
	 */
	public GetOutpatientRequest(String accountname, String doctorid,
			String token, String outpatienttype) {
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
		this.outpatienttype = outpatienttype;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOutpatienttype() {
		return outpatienttype;
	}

	public void setOutpatienttype(String outpatienttype) {
		this.outpatienttype = outpatienttype;
	}

}
