/*
 * Describes a friend-list query: an optional search condition and starting index, plus the account
 * name, doctor id and token. The five-argument constructor sets all of them. The three-argument
 * one leaves condition and startindex null.
 */
package com.selvalio.http.request;

public class GetSecFriendListRequest {

	public GetSecFriendListRequest(String accountname, String condition,
			String doctorid, Integer startindex, String token) {
		this.accountname = accountname;
		this.condition = condition;
		this.doctorid = doctorid;
		this.startindex = startindex;
		this.token = token;
	}

	/**
	 * Shorter form for an unfiltered query; condition and startindex stay null.
	 */
	public GetSecFriendListRequest(String accountname,
			String doctorid, String token) {
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
	}

	private String accountname;
	private String condition;
	private String doctorid;
	/**
	 * A boxed Integer, so null marks an unset start index separately from 0. Unboxing it while it
	 * is null throws NullPointerException.
	 */
	private Integer startindex;
	private String token;

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setStartindex(Integer startindex) {
		this.startindex = startindex;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccountname() {
		return accountname;
	}

	public String getCondition() {
		return condition;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public Integer getStartindex() {
		return startindex;
	}

	public String getToken() {
		return token;
	}

}
