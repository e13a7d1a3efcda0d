/*
 * Carries the full profile for completing a domestic doctor's registration: credentials, name,
 * sex, a Base64 avatar, province, city, hospital code and name, department and title, plus the
 * session token and push token. The single constructor takes all thirteen values in field order
 * and stores them unchanged. Each field has a plain getter and setter.
 */
package com.selvalio.http.request;

/**
 * 国内医生注册（完善基本信息）
 */
public class RegistDomesticDoctorRequest extends BaseRequest {

	private String accountname; // 账号
	private String password; // 密码
	private String name; // 姓名
	/**
	 * Nothing in this class rejects values other than "0" and "1".
	 */
	private String sex; // 性别：0男 1女
	/**
	 * The whole encoded image is held as a single String in this object.
	 */
	private String faceimg; // 头像(Base64)
	private String province; // 省编号
	private String city; // 市编号
	/**
	 * Both the hospital code and its name are kept, and this class does not check the two against
	 * each other.
	 */
	private String hospital; // 医院编号
	private String hospitalname; // 医院名称
	private String department; // 科室编号
	private String doctorclass; // 职称编号
	private String token; // 验证密钥
	private String pushToken; // 推送token（信鸽 XGPushConfig.getToken）

	/**
	 * The thirteen String parameters run in a row, so passing them out of order, for example
	 * hospitalname before hospital, still compiles. Keep the order of the field list.
	 */
	public RegistDomesticDoctorRequest(String accountname, String password, String name, String sex, String faceimg, String province, String city, String hospital, String hospitalname, String department, String doctorclass, String token, String pushToken) {
		super();
		this.accountname = accountname;
		this.password = password;
		this.name = name;
		this.sex = sex;
		this.faceimg = faceimg;
		this.province = province;
		this.city = city;
		this.hospital = hospital;
		this.hospitalname = hospitalname;
		this.department = department;
		this.doctorclass = doctorclass;
		this.token = token;
		this.pushToken = pushToken;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

}
