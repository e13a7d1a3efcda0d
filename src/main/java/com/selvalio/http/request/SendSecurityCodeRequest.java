/*
 * Carries a phone number with two flag strings, isDoctor and isRegist, for requesting an SMS
 * verification code. It is filled by the three-argument constructor or by setters, and toString
 * prints all three values.
 */
package com.selvalio.http.request;

/*
 * 发送短信验证码
 */
public class SendSecurityCodeRequest extends BaseRequest {

	private String phonenumber;
	/**
	 * These flags are Strings rather than booleans, so their accepted values are left to whoever
	 * fills them.
	 */
	private String isDoctor;
	private String isRegist;

	public SendSecurityCodeRequest(){};
	public SendSecurityCodeRequest(String phonenumber,String isDoctor,String isRegist) {
		super();
		this.phonenumber = phonenumber;
		this.isDoctor = isDoctor;
		this.isRegist = isRegist;
	}
	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getIsDoctor() {
		return isDoctor;
	}

	public void setIsDoctor(String isDoctor) {
		this.isDoctor = isDoctor;
	}

	public String getIsRegist() {
		return isRegist;
	}

	public void setIsRegist(String isRegist) {
		this.isRegist = isRegist;
	}

	@Override
	public String toString() {
		// Lists each field by name; a null field prints as the text null.
		return "SendSecurityCodeRequest [phonenumber=" + phonenumber
				+ ", isDoctor=" + isDoctor + ", isRegist=" + isRegist + "]";
	}

}
