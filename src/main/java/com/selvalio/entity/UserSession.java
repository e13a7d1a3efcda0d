/*
 * Mutable holder for one user's session values: user id, role and current role, certification,
 * city name, push id, a message-receiving flag, mobile phone, pakKey and an order-info visibility
 * flag. Each value is read and written through plain accessors with no checks.
 */
package com.selvalio.entity;

public class UserSession {
	private String userId = null;
	private String role = null;
	/**
	 * Starts as "normal" while role starts null; the two are separate fields, and neither setter
	 * changes the other.
	 */
	private String currentRole = "normal";
	//true show  false hide
	private boolean showOrderInfo ;
	private String certification;
	private String cityName = "";

	public boolean isShowOrderInfo() {
		return showOrderInfo;
	}

	public void setShowOrderInfo(boolean showOrderInfo) {
		this.showOrderInfo = showOrderInfo;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getCurrentRole() {
		return currentRole;
	}
	public void setCurrentRole(String currentRole) {
		this.currentRole = currentRole;
	}
	public String getcertification() {
		return certification;
	}
	/**
	 * Despite its name, this overload stores its argument; it is the only method that assigns
	 * certification.
	 */
	public void getcertification(String certification) {
		this.certification = certification;
	}


	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Starts as an empty string, like cityName, so both read as that rather than null until set.
	 */
	private String pushId = "";
	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	/**
	 * Like showOrderInfo, this primitive flag is false until a setter changes it.
	 */
	private boolean reciveMessage ;


	public boolean isReciveMessage() {
		return reciveMessage;
	}

	public void setReciveMessage(boolean reciveMessage) {
		this.reciveMessage = reciveMessage;
	}

	private String mobilePhone ;


	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	private String pakKey ;


	public String getPakKey() {
		return pakKey;
	}

	public void setPakKey(String pakKey) {
		this.pakKey = pakKey;
	}
}
