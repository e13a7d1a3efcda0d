package com.selvalio.Bean;

/**
 * 好友 (friend doctor card), filled by Gson from "friendslist" or built from the local contact
 * table. friendid is the doctor id as text.
 */
public class FriendBean {
	private String friendid;	//好友医生ID
	private String name;	//姓名
	private String faceimg;	//头像
	private String hospital;	//医院
	private String department;	//科室
	private String doctorclass;	//职称
	private String skill;	//擅长

	public FriendBean() {
	}

	public FriendBean(String friendid, String name, String faceimg, String hospital,
			String department, String doctorclass, String skill) {
		this.friendid = friendid;
		this.name = name;
		this.faceimg = faceimg;
		this.hospital = hospital;
		this.department = department;
		this.doctorclass = doctorclass;
		this.skill = skill;
	}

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
	public String getSkill() {
		return skill;
	}
}
