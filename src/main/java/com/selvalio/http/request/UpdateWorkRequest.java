package com.selvalio.http.request;

/**
 * 修改工作经历
 */
public class UpdateWorkRequest extends BaseRequest {

	private String isCute = "0"; // 是否执业证
	private String accountname; // 账号
	private String doctorid; // 登录医生id
	private String hospital; // 医院编号
	private String hospitalname; // 医院名称
	private String department; // 科室编号
	private String doctorclass; // 职称编号
	private String token; // 验证密钥
	private String province; // 省id
	private String yearf; // 开始年份
	private String yeart; // 终止年份
	private long id; // 工作经历id

	/**
	 * isCute不在构造方法中，和AddWorkRequest一样固定为"0"
	 */
	public UpdateWorkRequest(String accountname, String doctorid, String hospital, String hospitalname, String department, String doctorclass, String token, String province, String yearf, String yeart, long id) {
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
		this.id = id;
	}

	public String getIsCute() {
		return isCute;
	}

	public void setIsCute(String isCute) {
		this.isCute = isCute;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
