/*
 * Carries a phone-number account, a password and an SMS code for signing up a doctor. The
 * constructor sets all three fields, and unlike most requests here it holds no token field.
 */
package com.selvalio.http.request;

/**
 * 注册医生
 */
public class RegistDoctorRequest extends BaseRequest {

	private String accountname; // 账号（手机号）
	private String password; // 密码
	/**
	 * Kept as a String, so leading zeros in a code such as "012345" are preserved.
	 */
	private String securitycode; // 短信验证码

	public RegistDoctorRequest(String accountname, String password, String securitycode) {
		super();
		this.accountname = accountname;
		this.password = password;
		this.securitycode = securitycode;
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

	public String getSecuritycode() {
		return securitycode;
	}

	public void setSecuritycode(String securitycode) {
		this.securitycode = securitycode;
	}

}
