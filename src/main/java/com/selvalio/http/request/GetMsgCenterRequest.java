/*
 * Requests one page of the message center for an account, filtered by a date string and authorised
 * by the token.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/** 消息中心 */
public class GetMsgCenterRequest extends BaseRequest implements Serializable {

	private String accountname;
	private String token;
	private String date;
	/**
	 * A primitive int, so there is no null page. The value passed to the constructor is stored as
	 * given, with no bound check.
	 */
	private int requestPage;

	/**
	 * This is the only constructor, so all four values are supplied at creation. The date is a
	 * free string with no format check.
	 */
	public GetMsgCenterRequest(String accountname, String token, String date, int requestPage) {
		this.accountname = accountname;
		this.token = token;
		this.date = date;
		this.requestPage = requestPage;
	}

	public int getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(int requestPage) {
		this.requestPage = requestPage;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
