package com.selvalio.http.request;

/**
 * 修改社会职务
 */
public class UpdateSociologyRequest extends BaseRequest {

	private long id; // 社会职务id
	private String accountname; // 账号
	private String doctorid; // 登录医生id
	private String province; // 省编号
	private String city; // 市编号
	private String organization; // 机构名称
	private String job; // 职务
	private String token; // 验证密钥
	private String yearf; // 开始年份
	private String yeart; // 终止年份

	public UpdateSociologyRequest(long id, String accountname, String doctorid, String province, String city, String organization, String job, String token, String yearf, String yeart) {
		super();
		this.id = id;
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.province = province;
		this.city = city;
		this.organization = organization;
		this.job = job;
		this.token = token;
		this.yearf = yearf;
		this.yeart = yeart;
	}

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

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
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

}
