/*
 * Carries the name and province code of a medical school to create, with the account name and
 * token. The constructor sets all four fields.
 */
package com.selvalio.http.request;

/**
 * 新建医学院校
 */
public class CreateSchoolRequest extends BaseRequest {

	private String accountname; // 账号
	private String token; // 验证密钥
	private String pcode; // 省编号
	private String name; // 学校名称

	/**
	 * The argument order is account name, token, province code, then name. SearchSchoolRequest
	 * uses the same order, while SearchHospitalRequest puts name before the province code.
	 */
	public CreateSchoolRequest(String accountname, String token, String pcode, String name) {
		super();
		this.accountname = accountname;
		this.token = token;
		this.pcode = pcode;
		this.name = name;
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

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
