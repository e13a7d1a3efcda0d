/*
 * A plain mutable bean: every field is a String except the picture list, and each has a getter and
 * a setter with no logic, so values are stored exactly as given and any field never set stays
 * null. It is Serializable and its PictureList elements are Serializable too, so a whole record,
 * pictures included, can be serialized in one piece.
 */
package com.selvalio.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 病历。两种用途：
 * 1. 待发送病历的草稿，由 JianlixinxiActivity 填好后经 SPUtils.setSavemedical 保存，
 *    NewWriteActivity 用 SPUtils.getSavemedical 取回；
 * 2. 保存/编辑病历接口的返回（fastjson 解析），此时只用 code、message、orderid、medicalhistoryid。
 * 因为 code 是 String，所以不继承 BaseResponse。
 */
public class Savemedical implements Serializable {

	/**
	 * Compared as text; a draft built on the device leaves this and message null unless something
	 * sets them.
	 */
	private String code;	//返回码 "0"成功
	private String message;	//提示信息
	private String orderid;	//订单id
	private String medicalhistoryid;	//病历id
	private String name;	//患者姓名
	private String age;	//年龄
	private String sex;	//性别 "0"男 "1"女
	private String area;	//地区，以逗号分隔 "省,市"
	private String phonenumber;	//患者电话
	private String disease;	//诊断
	private String medicalrecord;	//病情描述
	private String others;	//看诊目标
	/**
	 * 期望看诊时间，服务器的键名是 timenotes；get/setTimebotes 的拼写是调用方沿用下来的。
	 */
	private String timebotes;	//期望看诊时间
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list are seen
	 * through this record.
	 */
	private List<PictureList> picturelist;	//病历图片

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getMedicalhistoryid() {
		return medicalhistoryid;
	}
	public void setMedicalhistoryid(String medicalhistoryid) {
		this.medicalhistoryid = medicalhistoryid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	public String getDisease() {
		return disease;
	}
	public void setDisease(String disease) {
		this.disease = disease;
	}
	public String getMedicalrecord() {
		return medicalrecord;
	}
	public void setMedicalrecord(String medicalrecord) {
		this.medicalrecord = medicalrecord;
	}
	public String getOthers() {
		return others;
	}
	public void setOthers(String others) {
		this.others = others;
	}
	public String getTimebotes() {
		return timebotes;
	}
	public void setTimebotes(String timebotes) {
		this.timebotes = timebotes;
	}
	public List<PictureList> getPicturelist() {
		return picturelist;
	}
	/**
	 * No copy and no null check, so passing null clears the pictures and getPicturelist then
	 * returns null.
	 */
	public void setPicturelist(List<PictureList> picturelist) {
		this.picturelist = picturelist;
	}
}
