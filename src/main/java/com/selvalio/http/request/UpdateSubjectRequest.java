/*
 * Extends AddSubjectRequest with a String id. The constructor passes the shared values to the
 * parent and then stores the id, which sits between token and targetPatient in the argument list.
 */
package com.selvalio.http.request;

/**
 * 修改定向接诊：与添加定向接诊相同的字段，加上定向接诊id
 */
public class UpdateSubjectRequest extends AddSubjectRequest {

	private String id; // 定向接诊id

	public UpdateSubjectRequest(String accountname, long doctorid, String name, String type, String token, String id, String targetPatient, String projectDescription) {
		super(accountname, doctorid, name, type, token, targetPatient, projectDescription);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
