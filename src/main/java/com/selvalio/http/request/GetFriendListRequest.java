/*
 * Carries a paged friend-list query: a filter condition and a start index, with the account,
 * doctor ID and token.
 */
package com.selvalio.http.request;

/**
 * Does not extend BaseRequest, so it cannot be passed where a BaseRequest is expected.
 */
public class GetFriendListRequest {
	private String accountname; // 账号
	private String condition; // 模糊分页条件
	private String doctorid; // 当前用户id
	/**
	 * A plain int with no bound check, so a negative start is stored as given.
	 */
	private int startindex; // 开始位置
	private String token; // 验证密钥

	/**
	 * This is the only constructor. condition comes before doctorid, and both are strings, so
	 * swapping them is not caught.
	 */
	public GetFriendListRequest(String accountname, String condition,
			String doctorid, int startindex, String token) {
		super();
		this.accountname = accountname;
		this.condition = condition;
		this.doctorid = doctorid;
		this.startindex = startindex;
		this.token = token;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setStartindex(int startindex) {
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

	public int getStartindex() {
		return startindex;
	}

	public String getToken() {
		return token;
	}

}
