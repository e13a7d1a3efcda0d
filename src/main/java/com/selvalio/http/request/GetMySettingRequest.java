/*
 * Carries the account name, numeric doctor id and token for fetching settings. It can be filled by
 * the three-argument constructor, or by the empty constructor followed by setters. The getters
 * return the stored values unchanged.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/*
 * 获取我的设置request
 */
public class GetMySettingRequest extends BaseRequest implements Serializable {

	/**
	 * Explicit serialization id; instances written with a different id fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3797477112771421455L;

	public GetMySettingRequest() {
		super();
	}

	private String accountname;  //账号 
	/**
	 * A primitive long, so an id that was never set reads as 0 rather than null.
	 */
	private long doctorid;       //医生id号
	private String token;        //token

	public GetMySettingRequest(String accountname, long doctorid, String token) {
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
