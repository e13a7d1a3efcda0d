/*
 * Carries the account name, numeric doctor id and token for fetching a résumé. It is filled either
 * by the three-argument constructor or by setters after the empty constructor.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/*
 * 获取简历request
 */
public class GetResumeRequest extends BaseRequest implements Serializable {

	/**
	 * Explicit serialization id; deserializing a stream written under another id throws
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3797477112771421455L;

	public GetResumeRequest() {
		super();
	}

	private String accountname;     //账号 
	/**
	 * A primitive long, so a request built with the empty constructor reports 0 until setDoctorid
	 * runs.
	 */
	private long doctorid;         //医生id
	private String token;           //token

	public GetResumeRequest(String accountname, long doctorid, String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
