/*
 * Carries a partial change to a doctor's own profile. Only the account name, doctor id and token
 * are set at construction. Each profile field, from phone number to title, stays null until its
 * setter is called, so one instance can carry any subset of changes. Every field has a getter and
 * setter.
 */
package com.selvalio.http.request;

/**
 * 修改个人资料（只发送设置过的字段）
 */
public class UpdateDoctorRequest extends BaseRequest {

	private String accountname; // 账号
	private String doctorid; // 登录医生id
	private String phonenumber; // 联系方式
	private String sex; // 性别：0男 1女
	/**
	 * When set, the entire Base64 image is held as one String in this object.
	 */
	private String faceimg; // 头像(Base64)
	private String brithdate; // 出生日期
	private String province; // 省编号
	private String city; // 市编号
	/**
	 * hospital and hospitalname are set independently, so a change may carry a code, a name, both
	 * or neither.
	 */
	private String hospital; // 医院编号
	private String hospitalname; // 医院名称
	private String department; // 科室编号
	private String doctorclass; // 职称编号
	/**
	 * The token is required at construction, but like every other field it can also be replaced
	 * later through its setter.
	 */
	private String token; // 验证密钥

	/**
	 * 其余字段用setter设置，未设置的为null，不会发送
	 */
	public UpdateDoctorRequest(String accountname, String doctorid, String token) {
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

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getBrithdate() {
		return brithdate;
	}

	public void setBrithdate(String brithdate) {
		this.brithdate = brithdate;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

}
