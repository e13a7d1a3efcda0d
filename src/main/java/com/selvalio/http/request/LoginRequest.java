/*
 * Carries the account name, password and push token for logging in. It is the only request in this
 * package with a no-argument constructor, so it can be built empty and then filled through
 * setters.
 */
package com.selvalio.http.request;

/*
 * 登录request（com/login，以 JSON 提交，键名即字段名）
 */
public class LoginRequest extends BaseRequest {

	private String accountname; // 账号（手机号）
	private String password; // 密码
	/**
	 * 信鸽推送的设备 token（XGPushConfig.getToken），服务器据此给该账号推送消息；
	 * 推送注册尚未完成时可能为空。
	 */
	private String pushToken; // 推送token

	/**
	 * Leaves every field null until a setter is called.
	 */
	public LoginRequest() {
		super();
	}

	public LoginRequest(String accountname, String password, String pushToken) {
		super();
		this.accountname = accountname;
		this.password = password;
		this.pushToken = pushToken;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

}
