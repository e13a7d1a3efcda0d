/*
 * Asks for the full resume of a target on behalf of the requesting doctor. It carries the account,
 * both numeric IDs and the token.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/**
 * 获取完整简历
 */
public class GetAllResumeRequest extends BaseRequest implements Serializable {
	/**
	 * Fixed serialization version. Changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 3797477112771421455L;
	private String accountname;
	private long doctorid;
	private long targetid;
	private String token;

	public GetAllResumeRequest() {
		super();
	}

	/**
	 * 有参构造方法
	 */
	public GetAllResumeRequest(String accountname, long doctorid, long targetid, String token) {
		// doctorid comes before targetid, and both are long, so a swap compiles and fetches the
		// wrong resume.
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.targetid = targetid;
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

	public long getTargetid() {
		return targetid;
	}

	public void setTargetid(long targetid) {
		this.targetid = targetid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
