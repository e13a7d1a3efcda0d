/*
 * Asks for the details of one referral message: the message id and type, the referral order, a
 * remark id and the interface version, with the account name and token. It is Serializable with a
 * fixed version id, and the constructor sets every field.
 */
package com.selvalio.http.request;

import java.io.Serializable;

/**
 * 转诊消息详情
 */
public class GetTransferDetailsRequest extends BaseRequest implements Serializable {

	private static final long serialVersionUID = 3797477112771421455L;
	private String id; // 消息id
	private String accountname; // 账号
	private String token; // 验证密钥
	private String type; // 消息类型
	private String orderId; // 转诊单id
	private String remarkId; // 评价id
	private String version; // 接口版本

	/**
	 * The message id is the first argument here, whereas GetReceiveDetailsRequest takes the same
	 * fields with id last. Since every parameter is a String, the compiler cannot catch a swap.
	 */
	public GetTransferDetailsRequest(String id, String accountname, String token, String type, String orderId, String remarkId, String version) {
		super();
		this.id = id;
		this.accountname = accountname;
		this.token = token;
		this.type = type;
		this.orderId = orderId;
		this.remarkId = remarkId;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRemarkId() {
		return remarkId;
	}

	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
