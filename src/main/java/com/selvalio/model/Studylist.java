package com.selvalio.model;

import java.io.Serializable;

/**
 * 进修经历 of a resume. Serializable because it is passed as the "studylist" extra.
 */
public class Studylist implements Serializable {
	private long id;	//ID
	private long hospital;	//医院编号
	private String hospitalname;	//医院名称
	private String department;	//科室编号
	private String departmentname;	//科室
	private String yearf;	//开始年份
	private String yeart;	//结束年份
	public long getId() {
		return id;
	}
	public long getHospital() {
		return hospital;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public String getDepartment() {
		return department;
	}
	public String getDepartmentname() {
		return departmentname;
	}
	public String getYearf() {
		return yearf;
	}
	public String getYeart() {
		return yeart;
	}
}
