/*
 * Holds the account name, doctor id and token that identify the caller for a friend-list request;
 * the constructor fills all three, and plain getters and setters read or replace them.
 */
package com.selvalio.http.request;

public class GetMyFriendListRequest {
	private String accountname;
	/**
	 * The doctor id is a String here, while several sibling request classes keep it as a long.
	 */
	private String doctorid;
	private String token;

	public GetMyFriendListRequest(String accountname, String doctorid,
			String token) {
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccountname() {
		return accountname;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getToken() {
		return token;
	}

}
