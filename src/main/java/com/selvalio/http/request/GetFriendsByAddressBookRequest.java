/*
 * Sends a list of phone numbers from the user's address book, with the current user's id, the
 * account name and the token, to look up doctors who can be added. The constructor sets all four
 * fields.
 */
package com.selvalio.http.request;

import java.util.List;

/**
 * 通过通讯录获取可添加的医生
 */
public class GetFriendsByAddressBookRequest extends BaseRequest {

	private String accountname; // 账号
	private String doctorid; // 当前用户id
	/**
	 * The constructor and the setter store the caller's list reference itself, so later changes
	 * the caller makes to that list show up in this request.
	 */
	private List<String> phonenumber; // 通讯录手机号列表
	private String token; // 验证密钥

	public GetFriendsByAddressBookRequest(String accountname, String doctorid, List<String> phonenumber, String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.phonenumber = phonenumber;
		this.token = token;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public List<String> getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(List<String> phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
