/*
 * Carries the edited fields of one further-study record: the hospital code and name, the
 * department, the start and end years and the record id, with the doctor id, account name and
 * token. Unlike UpdateSociologyRequest, UpdateSubjectRequest and UpdateWorkRequest, it extends
 * BaseRequest directly and declares every field itself. The constructor sets all nine fields.
 */
package com.selvalio.http.request;

/**
 * 修改进修经历
 */
public class UpdateStudyRequest extends BaseRequest {

	private String accountname; // 账号
	private String doctorid; // 登录医生id
	/**
	 * hospital is a primitive long, so it cannot be null and must be numeric, while hospitalname
	 * is a separate free-text String.
	 */
	private long hospital; // 医院编号
	private String department; // 科室编号
	private String token; // 验证密钥
	private String yearf; // 开始年份
	private String yeart; // 终止年份
	private String hospitalname; // 医院名称
	/**
	 * The record id is a String here, while DeleteSociologyRequest takes its record id as a long.
	 */
	private String id; // 进修经历id

	public UpdateStudyRequest(String accountname, String doctorid, long hospital, String department, String token, String yearf, String yeart, String hospitalname, String id) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.hospital = hospital;
		this.department = department;
		this.token = token;
		this.yearf = yearf;
		this.yeart = yeart;
		this.hospitalname = hospitalname;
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

	public long getHospital() {
		return hospital;
	}

	public void setHospital(long hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getYearf() {
		return yearf;
	}

	public void setYearf(String yearf) {
		this.yearf = yearf;
	}

	public String getYeart() {
		return yeart;
	}

	public void setYeart(String yeart) {
		this.yeart = yeart;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
