package com.selvalio.Bean;

import java.io.Serializable;

/**
 * 排行榜 (ranking) row: a doctor and his count.
 */
public class RankView implements Serializable {
	private long id;	//医生ID
	private String doctorname;	//医生姓名
	private String faceimg;	//头像
	private String department;	//科室
	private String doctorclass;	//职称
	private String hospital;	//医院
	private int cnt;	//数量
	public long getId() {
		return id;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public String getFaceimg() {
		return faceimg;
	}
	public String getDepartment() {
		return department;
	}
	public String getDoctorclass() {
		return doctorclass;
	}
	public String getHospital() {
		return hospital;
	}
	public int getCnt() {
		return cnt;
	}
}
