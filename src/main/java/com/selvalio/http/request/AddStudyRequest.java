/*
 * Describes one education entry for a doctor: school name and code, department, and start and end
 * years. It also carries the account, the doctor ID and the token, all as strings except the
 * numeric id.
 */
package com.selvalio.http.request;

public class AddStudyRequest extends BaseRequest {

	private long id; // 教育经历id，编辑时传
	private String accountname; // 账号
	private String doctorid; // 登录医生
	private String hospitalname; // 学院全称
	private String department; // 科室
	private String token; // 验证密钥
	/**
	 * Both years are kept as free strings with no format or order check. For example, yearf "2010"
	 * with yeart "2005" is stored as given.
	 */
	private String yearf; // 入学年份
	private String yeart; // 毕业年份
	private String hospital; // 学校编号

	/**
	 * Leaves id at 0 and every string null.
	 */
	public AddStudyRequest() {
		super();
	}

	/**
	 * 有参构造方法
	 */
	public AddStudyRequest(String accountname, String doctorid, String hospitalname, String department, String token, String yearf, String yeart, String hospital) {
		// This constructor does not take id, so id stays 0 until setId is called.
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.hospitalname = hospitalname;
		this.department = department;
		this.token = token;
		this.yearf = yearf;
		this.yeart = yeart;
		this.hospital = hospital;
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

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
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

	/**
	 * Because id is a primitive long, an unset id and an id of 0 look the same here.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

}
