/*
 * Carries the account name, doctor id, token and a version string for fetching the received-case
 * list. The values come from the four-argument constructor, or from setters after the empty
 * constructor.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/**
 * 获取接诊病例列表 请求request
 */
public class GetRecieveListRequest extends BaseRequest implements Serializable{
	private String accountname;
	private String doctorId;
	private String token;
	private String version;
	public GetRecieveListRequest(String accountname, String doctorId,
			String token, String version) {
		super();
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.version = version;
	}
	public GetRecieveListRequest() {
		super();
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	/**
	 * This accessor pair is spelled Doctorid although the field is doctorId. Bean-style property
	 * names follow the accessors, so the property is named doctorid.
	 */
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
