/*
 * Extends AddWorkRequest with a numeric record id. The constructor forwards the ten shared values,
 * in order, to the parent's constructor and then stores the id, which is the last argument.
 */
package com.selvalio.http.request;

/**
 * 修改工作经历：与添加工作经历相同的字段，加上工作经历id
 */
public class UpdateWorkRequest extends AddWorkRequest {

	private long id; // 工作经历id

	public UpdateWorkRequest(String accountname, String doctorid, String hospital, String hospitalname, String department, String doctorclass, String token, String province, String yearf, String yeart, long id) {
		super(accountname, doctorid, hospital, hospitalname, department, doctorclass, token, province, yearf, yeart);
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
