/*
 * Holds one clinic session entry: hospital and place, building name, floor, area and room, a
 * weekDay and ampm value, three type fields and a price, plus a selection flag. Every value is
 * stored exactly as given through plain getters and setters. No method validates, parses or
 * combines fields, so checking that values make sense falls to the code that fills or reads the
 * entry.
 */
package com.selvalio.Bean;

import java.io.Serializable;

/**
 * 门诊
 * 
 *
 */
public class Outpatient implements Serializable {
	
	
	
	
	/**
	 * Every data field, including weekDay and price, is a String, so nothing here checks that a
	 * day or slot value falls in a valid range.
	 */
	private String id;
	private String outpatienthospital;
	private String outpatientplace;
	private String buildingname;
	private String buildingfloor;
	private String buildingarea;
	private String buildingroomnumber;
	private String weekDay;	
	private String ampm;
	private String type;
	/**
	 * Price is kept as text, so a value such as 50.00 is stored as that exact string and is never
	 * rounded or parsed here.
	 */
	private String price;
	private String wipeType;
	private String outpatienttype;  //门诊坐诊类型
	  
	
	 /**
	  * Selection state kept next to the data; it starts false, so a newly constructed entry is
	  * unselected until setIsselected(true) is called.
	  */
	 private boolean isselected =false;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOutpatienthospital() {
		return outpatienthospital;
	}
	public void setOutpatienthospital(String outpatienthospital) {
		this.outpatienthospital = outpatienthospital;
	}
	public String getOutpatientplace() {
		return outpatientplace;
	}
	public void setOutpatientplace(String outpatientplace) {
		this.outpatientplace = outpatientplace;
	}
	public String getBuildingname() {
		return buildingname;
	}
	public void setBuildingname(String buildingname) {
		this.buildingname = buildingname;
	}
	public String getBuildingfloor() {
		return buildingfloor;
	}
	public void setBuildingfloor(String buildingfloor) {
		this.buildingfloor = buildingfloor;
	}
	public String getBuildingarea() {
		return buildingarea;
	}
	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}
	public String getBuildingroomnumber() {
		return buildingroomnumber;
	}
	public void setBuildingroomnumber(String buildingroomnumber) {
		this.buildingroomnumber = buildingroomnumber;
	}
	public String getWeekDay() {
		return weekDay;
	}
	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	public String getAmpm() {
		return ampm;
	}
	public void setAmpm(String ampm) {
		this.ampm = ampm;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getWipeType() {
		return wipeType;
	}
	public void setWipeType(String wipeType) {
		this.wipeType = wipeType;
	}
	public String getOutpatienttype() {
		return outpatienttype;
	}
	public void setOutpatienttype(String outpatienttype) {
		this.outpatienttype = outpatienttype;
	}
	public boolean isselected() {
		return isselected;
	}
	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}
	

	
	
	
}
