package com.selvalio.http.request;

/**
 * 修改定向接诊
 */
public class UpdateSubjectRequest extends BaseRequest {

	private String accountname; // 账号
	private long doctorid; // 医生id
	private String name; // 定向接诊名称
	private String type; // 类型：1擅长 2科研 3新药 4器械
	private String token; // 验证密钥
	private String id; // 定向接诊id
	private String targetPatient; // 目标患者
	private String projectDescription; // 项目描述

	public UpdateSubjectRequest(String accountname, long doctorid, String name, String type, String token, String id, String targetPatient, String projectDescription) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.name = name;
		this.type = type;
		this.token = token;
		this.id = id;
		this.targetPatient = targetPatient;
		this.projectDescription = projectDescription;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTargetPatient() {
		return targetPatient;
	}

	public void setTargetPatient(String targetPatient) {
		this.targetPatient = targetPatient;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

}
