/*
 * Carries the account name, doctor id, token, version and an optional request date for a
 * transfer-list query. The four-argument constructor leaves requestDate null, and the
 * five-argument one sets it as well.
 */
package com.selvalio.http.request;

import java.io.Serializable;

public class GetTransferListRequest extends BaseRequest implements
		Serializable {

	private String accountname;
	private String doctorId;
	private String token;
	private String version;
	/**
	 * Stored as a String; this class does no date parsing or format checking.
	 */
	private String requestDate;

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	/**
	 * Two accessor pairs reach doctorId: getDoctorId and setDoctorId here, and getDoctorid and
	 * setDoctorid further down. Either name reads or writes the same field.
	 */
	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public GetTransferListRequest(String accountname, String doctorId,
			String token, String version) {
		super();
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.version = version;
	}

	/**
	 * Same as the four-argument constructor, with requestDate also set.
	 */
	public GetTransferListRequest(String accountname, String doctorId,
			String token, String version, String requestDate) {
		super();
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
		this.version = version;
		this.requestDate = requestDate;
	}

	public GetTransferListRequest() {
		super();
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getDoctorid() {
		return doctorId;
	}

	public void setDoctorid(String doctorid) {
		this.doctorId = doctorid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
