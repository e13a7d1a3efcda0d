/*
 * Carries the account name, the caller's doctor id, a friend's id and the token for fetching the
 * friends the two share. It is filled by the four-argument constructor or by setters after the
 * empty constructor.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/*
 * 获取共同好友列表request
 */
public class GetcomfriendslistRequest extends BaseRequest implements Serializable {

	/**
	 * Explicit serialization id; streams written under another id fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3797477112771421455L;

	public GetcomfriendslistRequest() {
		super();
	}

	private String accountname; //  账号
	private long doctorid;      //医生id号
	/**
	 * Both ids are primitive longs, so after the empty constructor each reads as 0 until its
	 * setter runs.
	 */
	private long friendid;      //好友id号
	private String token;       //token

	public GetcomfriendslistRequest(String accountname,
									long doctorid,
									long friendid,
									String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.friendid = friendid;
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

	public long getFriendid() {
		return friendid;
	}

	public void setFriendid(long friendid) {
		this.friendid = friendid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
