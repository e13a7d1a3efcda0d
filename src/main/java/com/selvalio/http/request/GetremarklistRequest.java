/*
 * Carries the account name, numeric doctor id, a type string and the token for fetching the remark
 * list. It is filled by the four-argument constructor or by setters after the empty constructor.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/*
 * 获取话术列表request
 */
public class GetremarklistRequest extends BaseRequest implements Serializable {

	/**
	 * Explicit serialization id; a mismatch with stored data makes deserialization throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3797477112771421455L;

	public GetremarklistRequest() {
		super();
	}

	private String accountname;  //账号 
	private long doctorid;       //医生id
	/**
	 * A free-form String; this class does not check it against any set of allowed values.
	 */
	private String type;         //类型
	private String token;        //token

	public GetremarklistRequest(String accountname, long doctorid, String type,
			String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.type = type;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
