/*
 * Carries a status change for one or more messages named by id, together with the account name and
 * token. It is Serializable with a fixed version id, and the constructor sets all four fields.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/**
 * 删除消息（修改消息状态）
 */
public class DeleteTransferRequest extends BaseRequest implements Serializable {

	private static final long serialVersionUID = 3797477112771421455L;
	private String accountname; // 账号
	/**
	 * Several ids go into this one string joined by commas, for example "12,15,20". This class
	 * neither splits nor checks them.
	 */
	private String id; // 消息id，多条用逗号隔开
	private String token; // 验证密钥
	private String status; // 消息状态：2删除

	public DeleteTransferRequest(String accountname, String id, String token, String status) {
		super();
		this.accountname = accountname;
		this.id = id;
		this.token = token;
		this.status = status;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
