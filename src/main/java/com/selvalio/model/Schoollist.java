package com.selvalio.model;

import java.io.Serializable;

/**
 * 求学经历 (education) of a resume. Serializable because it is passed as the "schoollist" extra.
 */
public class Schoollist implements Serializable {
	private long id;	//ID
	private String school;	//学校
	private String professional;	//专业
	private String education;	//学历编号
	private String educationname;	//学历
	private String yearf;	//入学年份
	private String yeart;	//毕业年份
	public long getId() {
		return id;
	}
	public String getSchool() {
		return school;
	}
	public String getProfessional() {
		return professional;
	}
	public String getEducation() {
		return education;
	}
	public String getEducationname() {
		return educationname;
	}
	public String getYearf() {
		return yearf;
	}
	public String getYeart() {
		return yeart;
	}
}
