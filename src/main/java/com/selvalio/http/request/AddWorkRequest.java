/*
 * Describes one work entry for a doctor: hospital code and name, department, title, province and a
 * year range. It also carries the account, the doctor ID and the token, all as strings.
 */
package com.selvalio.http.request;

public class AddWorkRequest extends BaseRequest {

	/**
	 * Starts as the string "0", and no constructor touches it. Only setIsCute changes it, so a
	 * request built without that call always carries "0".
	 */
	private String isCute = "0"; // 是否执业证
	private String accountname; // 账号
	private String doctorid; // 登录医生id
	private String hospital; // 医院编号
	private String hospitalname; // 医院名称
	private String department; // 科室编号
	private String doctorclass; // 职称编号
	private String token; // 验证密钥
	private String province; // 省id
	/**
	 * The year range is kept as plain strings with no format or order check.
	 */
	private String yearf;
	private String yeart;

	/**
	 * Leaves every field null except isCute, which keeps its "0" default.
	 */
	public AddWorkRequest() {
		super();
	}

	public AddWorkRequest(String accountname, String doctorid, String hospital, String hospitalname, String department, String doctorclass, String token, String province, String yearf, String yeart) {
		// Takes ten strings in a long row: hospital comes before hospitalname, and department
		// before doctorclass. A shifted or swapped argument lands in the wrong field without any
		// compile error.
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.hospital = hospital;
		this.hospitalname = hospitalname;
		this.department = department;
		this.doctorclass = doctorclass;
		this.token = token;
		this.province = province;
		this.yearf = yearf;
		this.yeart = yeart;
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

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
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

	public String getDoctorclass() {
		return doctorclass;
	}

	public void setDoctorclass(String doctorclass) {
		this.doctorclass = doctorclass;
	}

	public String getIsCute() {
		return isCute;
	}

	public void setIsCute(String isCute) {
		this.isCute = isCute;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
