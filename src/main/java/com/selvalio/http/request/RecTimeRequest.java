/*
 * Describes a query for open appointment times. It holds the account name, doctor id, token, work
 * day, a morning/afternoon value, a type and a hospital, plus an optional id. The eight-argument
 * constructor sets the id, and the seven-argument one leaves it at 0. All values are stored and
 * returned unchanged.
 */
package com.selvalio.http.request;

/**
 * @title 查询预约可用时间
 */
public class RecTimeRequest extends BaseRequest{

	private String accountname;//账号
	private long doctorId;//医生id
	/**
	 * A primitive long, so leaving it out gives 0, which cannot be told apart from an explicit 0.
	 */
	private long id;//id
	private String token;//token
	private String workDay;//工作日
	/**
	 * The half-day selector is kept as a String, and no set of values is enforced here.
	 */
	private String ampm;//上午下午
	private String type;//类型type
	private String hospital;//医院
	
	
	public RecTimeRequest() {
		super();
	}
	
	public RecTimeRequest(String accountname, long doctorId, long id,
			String token, String workDay, String ampm, String type,
			String hospital) {
		super();
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.id = id;
		this.token = token;
		this.workDay = workDay;
		this.ampm = ampm;
		this.type = type;
		this.hospital = hospital;
	}
	
	/**
	 * Same as the constructor above without id, which keeps its default of 0.
	 */
	public RecTimeRequest(String accountname, long doctorId,
			String token, String workDay, String ampm, String type,
			String hospital) {
		super();
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.workDay = workDay;
		this.ampm = ampm;
		this.type = type;
		this.hospital = hospital;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public long getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(long doctorId) {
		this.doctorId = doctorId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getWorkDay() {
		return workDay;
	}

	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}

	public String getAmpm() {
		return ampm;
	}

	public void setAmpm(String ampm) {
		this.ampm = ampm;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	
	
}
