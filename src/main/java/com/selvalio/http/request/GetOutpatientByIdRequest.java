/*
 * Asks for one outpatient-clinic record by its id for a given doctor, with the account name and
 * token. It is Serializable with a fixed version id, and the constructor sets all four fields.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/**
 * 获取单个门诊信息
 */
public class GetOutpatientByIdRequest extends BaseRequest implements Serializable {

	private static final long serialVersionUID = 3797477112771421455L;
	private String accountname; // 账号
	private String doctorid; // 医生id
	private String token; // 验证密钥
	/**
	 * id is the last constructor argument, after token, so callers must pass it in that position.
	 */
	private String id; // 门诊id

	public GetOutpatientByIdRequest(String accountname, String doctorid, String token, String id) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
		this.id = id;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
