package com.selvalio.model;

import java.io.Serializable;

/**
 * 评价 (evaluation) row of the "remarklist". star is the score as text.
 */
public class Remarklist implements Serializable {
	private String doctorid;	//评价人ID
	private String doctorname;	//评价人姓名
	private String faceimg;	//头像
	private String star;	//星级
	private String remark;	//评价内容
	private String remarkdate;	//评价时间
	public String getDoctorid() {
		return doctorid;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public String getFaceimg() {
		return faceimg;
	}
	public String getStar() {
		return star;
	}
	public String getRemark() {
		return remark;
	}
	public String getRemarkdate() {
		return remarkdate;
	}
}
