package com.selvalio.model;

import java.io.Serializable;

/**
 * 过去的工作经历 of a resume. Serializable because it is passed as the "worklist" extra.
 */
public class Worklist implements Serializable {
	private long id;	//ID
	private long hospital;	//医院编号
	private String hospitalname;	//医院名称
	private String department;	//科室编号
	private String departmentname;	//科室
	private String doctorclass;	//职称编号
	private String doctorclassname;	//职称
	private String province;	//省ID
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
	public String getDoctorclass() {
		return doctorclass;
	}
	public String getDoctorclassname() {
		return doctorclassname;
	}
	public String getProvince() {
		return province;
	}
	public String getYearf() {
		return yearf;
	}
	public String getYeart() {
		return yeart;
	}
}
