/*
 * Holds a doctor search within a friend group: group id, the caller's account name, doctor id and
 * token, a name keyword and a requested page. The five-argument constructor leaves requestPage
 * null. The class declares no accessors, so values are fixed by whichever constructor runs.
 */
package com.selvalio.http.request;

/**
 * @title 查找医生
 */
public class SearchGroupDocRequest extends BaseRequest{
	private String groupid;                 //好友群组ID
	private String accountname;             //账号
	private String doctorId;             //医生id
	private String token;
	private String docname;//关键字 
	/**
	 * The page number is kept as a String rather than a number.
	 */
	private String requestPage;//请求页
	
	public SearchGroupDocRequest(String groupid, String accountname,
			String doctorId, String token, String docname) {
		super();
		this.groupid = groupid;
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.docname = docname;
	}

	
	/**
	 * Same as the five-argument form, with the requested page also set.
	 */
	public SearchGroupDocRequest(String groupid, String accountname,
			String doctorId, String token, String docname, String requestPage) {
		super();
		this.groupid = groupid;
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.docname = docname;
		this.requestPage = requestPage;
	}

	public SearchGroupDocRequest() {
		super();
	}
	
	
}
