/*
 * Holds an endorsement written by one doctor about another. It carries the writer's account name,
 * doctor id and token, the target id writeto, and the note text. The only constructor sets every
 * field at creation, and setters can replace them later.
 */
package com.selvalio.http.request;

public class WriteendorsementRequest extends BaseRequest {

	public WriteendorsementRequest(String accountname, long doctorid, long writeto, String notes,
			String token) {
		this.accountname = accountname;
		this.doctorid = doctorid;
		this.writeto = writeto;
		this.notes = notes;
		this.token = token;
	}

	private String accountname;
	private long doctorid;
	/**
	 * The target's id, a primitive long like doctorid.
	 */
	private long writeto;
	private String notes;
	private String token;

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public long getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(long doctorid) {
		this.doctorid = doctorid;
	}

	public long getWriteto() {
		return writeto;
	}

	public void setWriteto(long writeto) {
		this.writeto = writeto;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
