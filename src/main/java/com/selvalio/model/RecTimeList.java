package com.selvalio.model;

import java.io.Serializable;

/**
 * 接诊时间 (reception time). workDay, ampm and type are numbers kept as text. Serializable
 * because it is passed as the "item" extra.
 */
public class RecTimeList implements Serializable {
	private long id;	//ID
	private String workDay;	//工作日
	private String ampm;	//上午下午
	private String type;	//类型
	private String hospital;	//医院
	public long getId() {
		return id;
	}
	public String getWorkDay() {
		return workDay;
	}
	public String getAmpm() {
		return ampm;
	}
	public String getType() {
		return type;
	}
	public String getHospital() {
		return hospital;
	}
}
