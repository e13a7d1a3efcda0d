/*
 * Carries a search condition with the account, doctor ID and token, plus an optional page value,
 * all as strings.
 */
package com.selvalio.http.request;

/** 资讯搜索 */
public class DoSearchRequest extends BaseRequest {

	private String accountname;
	private String doctorId;
	private String token;
	private String paramCondition;
	private String requestPage;

	/**
	 * Leaves requestPage null; use the five-argument form to set a page.
	 */
	public DoSearchRequest(String accountname, String doctorId, String token, String paramCondition) {
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.paramCondition = paramCondition;
	}

	public DoSearchRequest(String accountname, String doctorId, String token, String paramCondition, String requestPage) {
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.paramCondition = paramCondition;
		this.requestPage = requestPage;
	}

	/**
	 * Leaves every field null.
	 */
	public DoSearchRequest() {
	}
}
