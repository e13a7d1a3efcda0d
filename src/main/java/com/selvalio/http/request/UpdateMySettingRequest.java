/*
 * Carries a settings update. The constructor sets the account name, numeric doctor id and token.
 * The three toggle strings cantransfer, canshare and canfree are set through setters and stay null
 * if left unset.
 */
package com.selvalio.http.request;

/*
 * 更新我的设置request
 */
public class UpdateMySettingRequest extends BaseRequest {

	private String accountname;  //账号 
	private long doctorid;       //医生id
	private String token;        //token
	/**
	 * Toggle values are Strings, and no format is checked here.
	 */
	private String cantransfer;
	private String canshare;
	private String canfree;
	
	
	/**
	 * Takes only the identity fields, so each toggle has to be set through its own setter.
	 */
	public UpdateMySettingRequest(String accountname, long doctorid,
			String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public long getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(long doctorid) {
		this.doctorid = doctorid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCantransfer() {
		return cantransfer;
	}

	public void setCantransfer(String cantransfer) {
		this.cantransfer = cantransfer;
	}

	public String getCanshare() {
		return canshare;
	}

	public void setCanshare(String canshare) {
		this.canshare = canshare;
	}

	public String getCanfree() {
		return canfree;
	}

	public void setCanfree(String canfree) {
		this.canfree = canfree;
	}
	
}
