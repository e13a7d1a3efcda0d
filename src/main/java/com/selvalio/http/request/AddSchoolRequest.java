/*
 * Holds the fields for saving one education entry for a doctor. Nine fields come in through the
 * constructor. id stays apart: it starts at 0 and is set only with setId when an existing entry is
 * edited, so the same class serves both add and edit.
 */
package com.selvalio.http.request;

/**
 * 添加/修改教育经历（修改时setId）
 */
public class AddSchoolRequest extends BaseRequest {

	/**
	 * A primitive long defaults to 0, so an add request that never calls setId carries 0 rather
	 * than null.
	 */
	private long id; // 教育经历id，修改时传
	private String accountname; // 账号
	private String doctorid; // 登录医生id
	private String school; // 学校名称
	private String professional; // 专业
	private String education; // 学历编号 001~005
	private String token; // 验证密钥
	private String province; // 学校所在省id
	private String yearf; // 入学年份
	private String yeart; // 毕业年份

	/**
	 * id不在构造方法中，修改时调用setId
	 */
	public AddSchoolRequest(String accountname, String doctorid, String school, String professional, String education, String token, String province, String yearf, String yeart) {
		super();
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.school = school;
		this.professional = professional;
		this.education = education;
		this.token = token;
		this.province = province;
		this.yearf = yearf;
		this.yeart = yeart;
	}

	/**
	 * Returns 0 when setId was never called.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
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

}
