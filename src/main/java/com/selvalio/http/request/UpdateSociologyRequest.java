/*
 * Extends the add-social-post request with a numeric record id. The constructor hands the nine
 * shared values to AddSociologyRequest's constructor and then stores the id, which comes first in
 * its own argument list.
 */
package com.selvalio.http.request;

/**
 * 修改社会职务：与添加社会职务相同的字段，加上社会职务id
 */
public class UpdateSociologyRequest extends AddSociologyRequest {

	private long id; // 社会职务id

	public UpdateSociologyRequest(long id, String accountname, String doctorid, String province, String city, String organization, String job, String token, String yearf, String yeart) {
		super(accountname, doctorid, province, city, organization, job, token, yearf, yeart);
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
