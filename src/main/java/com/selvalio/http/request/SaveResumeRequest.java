/*
 * Carries a résumé edit. The only constructor sets the identity fields: account name, doctor id
 * and token. Paper info, personal info and skill are set afterwards through setters and stay null
 * until then.
 */
package com.selvalio.http.request;

/**
 * @title 简历编辑
 */
public class SaveResumeRequest extends BaseRequest{
	private String accountname;//账号
	private String doctorid;//医生id
	private String paperInfo;//论文info
	private String selfinfo;//个人info
	private String skill;//擅长
	private String token;//token
	
	/**
	 * Takes no content fields, so paper info, self info and skill reach the request only through
	 * their setters.
	 */
	public SaveResumeRequest(String accountname, String doctorid,String token) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.token = token;
	}
	
	
	public String getPaperInfo() {
		return paperInfo;
	}


	public void setPaperInfo(String paperInfo) {
		this.paperInfo = paperInfo;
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


	public String getSelfinfo() {
		return selfinfo;
	}


	public void setSelfinfo(String selfinfo) {
		this.selfinfo = selfinfo;
	}


	public String getSkill() {
		return skill;
	}


	public void setSkill(String skill) {
		this.skill = skill;
	}


	public String getToken() {
		return token;
	}


	public void setToken(String token) {
		this.token = token;
	}


	
	
}
