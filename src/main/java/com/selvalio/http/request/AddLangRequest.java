/*
 * Holds the fields for adding one language or dialect for a doctor. The caller fills all five
 * fields through the constructor, and the getters expose them to whatever builds the request.
 */
package com.selvalio.http.request;

/**
 * 添加语言/方言
 */
public class AddLangRequest extends BaseRequest {

	private String accountname; // 账号
	private String doctorid; // 登录医生id
	private String name; // 语言或方言名称
	private String type; // 类型：0语言 1方言
	private String token; // 验证密钥

	/**
	 * The five arguments map one-to-one to the fields in declared order. name and type are
	 * separate Strings and easy to swap at a call site.
	 */
	public AddLangRequest(String accountname, String doctorid, String name, String type, String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.name = name;
		this.type = type;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
