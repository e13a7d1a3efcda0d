package com.selvalio.Bean;

/**
 * 共同好友 (common friend card) of GetcomfriendslistReponse. friendid is a String because it is
 * passed on as a string extra.
 */
public class Friendslist {
	private String friendid;	//好友医生ID
	private String name;	//姓名
	private String faceimg;	//头像
	private String hospital;	//医院
	private String department;	//科室
	private String doctorclass;	//职称
	public String getFriendid() {
		return friendid;
	}
	public String getName() {
		return name;
	}
	public String getFaceimg() {
		return faceimg;
	}
	public String getHospital() {
		return hospital;
	}
	public String getDepartment() {
		return department;
	}
	public String getDoctorclass() {
		return doctorclass;
	}
}
