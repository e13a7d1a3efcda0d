package com.selvalio.model;

import java.io.Serializable;

/**
 * 社会兼职 of a resume. Serializable because it is passed as the "sociologylist" extra.
 */
public class Sociologylist implements Serializable {
	private long id;	//ID
	private String province;	//省
	private String city;	//市
	private String organization;	//机构
	private String job;	//职务
	private String yearf;	//开始年份
	private String yeart;	//结束年份
	public long getId() {
		return id;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getOrganization() {
		return organization;
	}
	public String getJob() {
		return job;
	}
	public String getYearf() {
		return yearf;
	}
	public String getYeart() {
		return yeart;
	}
}
