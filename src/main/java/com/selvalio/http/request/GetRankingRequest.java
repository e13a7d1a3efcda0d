/*
 * Holds the account name, doctor id and token for a ranking query. Values are set only through the
 * three-argument constructor, since the class declares no accessors.
 */
package com.selvalio.http.request;

/**
 * @title 获取排名
 */
public class GetRankingRequest extends BaseRequest{
	private String accountname;//账号
	private String doctorId;//医生id
	private String token;
	
	public GetRankingRequest(String accountname, String doctorId,
			String token) {
		super();
		this.accountname = accountname;
		this.doctorId = doctorId;
		this.token = token;
	}
	public GetRankingRequest() {
		super();
	}
	
	
}
