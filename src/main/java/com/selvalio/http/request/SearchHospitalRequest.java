/*
 * Looks up hospitals by name within a province, and sends the account name and token with the
 * search. The constructor sets all four fields.
 */
package com.selvalio.http.request;

/**
 * 按名称搜索医院
 */
public class SearchHospitalRequest extends BaseRequest {

	private String accountname; // 账号
	private String token; // 验证密钥
	private String name; // 医院名称
	private String pcode; // 省编号

	/**
	 * Here name comes before the province code, the reverse of SearchSchoolRequest and
	 * CreateSchoolRequest, so check the order when copying calls between them.
	 */
	public SearchHospitalRequest(String accountname, String token, String name, String pcode) {
		super();
		this.accountname = accountname;
		this.token = token;
		this.name = name;
		this.pcode = pcode;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

}
