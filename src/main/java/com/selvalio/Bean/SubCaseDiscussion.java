package com.selvalio.Bean;

import java.io.Serializable;

/**
 * A reply under a CaseDiscussion. The JSON key is nickName as in the parent, but the getter is
 * spelled getNickname().
 */
public class SubCaseDiscussion implements Serializable {
	private String doctorName;	//回复医生姓名
	private String nickName;	//昵称
	private String replyNote;	//回复内容
	public String getDoctorName() {
		return doctorName;
	}
	public String getNickname() {
		return nickName;
	}
	public String getReplyNote() {
		return replyNote;
	}
}
