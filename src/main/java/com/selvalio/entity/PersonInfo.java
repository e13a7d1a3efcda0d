/*
 * Keeps the logged-in doctor's profile in static fields, so every instance reads and writes the
 * same values. The instance getters and setters only forward to those statics, which is how a
 * value written through one new object can be read through another. Only some fields have
 * accessors; the rest are used directly as PersonInfo.field.
 */
package com.selvalio.entity;

import com.selvalio.model.Friendslist;

import java.util.List;

/**
 * 登录医生的个人信息（全局保存）。
 * 字段是静态的：RestClient在一个新建的实例上写入，各界面再从另一个新建的实例上读取。
 */
public class PersonInfo {

	public static String accountname; // 账号
	public static String phonenumber; // 手机号
	public static String token; // 验证密钥
	public static String code; // 返回码
	public static String id; // 医生id
	public static String sex; // 性别
	public static String brithdate; // 出生日期
	public static String name; // 姓名
	public static String faceimg; // 头像
	public static String province; // 省编号
	public static String provincename; // 省名称
	public static String city; // 市编号
	public static String cityname; // 市名称
	public static String department; // 科室编号
	public static String departmentname; // 科室名称
	public static String doctorclass; // 职称编号
	public static String doctorclassname; // 职称名称
	public static String hospital; // 医院编号
	public static String hospitalname; // 医院名称
	public static String qxid; // 新增教育经历/社会职务的id
	public static String jxid; // 新增进修经历的id
	/**
	 * A list reference shared by the whole app; whatever assigns it replaces it for every reader.
	 */
	public static List<Friendslist> friendslists; // 通讯录好友列表

	/**
	 * Returns the static value whatever instance is used, so it is null until something assigns
	 * it.
	 */
	public String getPhonenumber() {
		return phonenumber;
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Assigns through the class name, so the setter changes the value for every instance at once.
	 */
	public void setProvince(String province) {
		PersonInfo.province = province;
	}

	public void setProvincename(String provincename) {
		PersonInfo.provincename = provincename;
	}

	public void setCity(String city) {
		PersonInfo.city = city;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		PersonInfo.cityname = cityname;
	}

	public void setDepartment(String department) {
		PersonInfo.department = department;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		PersonInfo.departmentname = departmentname;
	}

	public void setDoctorclass(String doctorclass) {
		PersonInfo.doctorclass = doctorclass;
	}

	public String getDoctorclassname() {
		return doctorclassname;
	}

	public void setDoctorclassname(String doctorclassname) {
		PersonInfo.doctorclassname = doctorclassname;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		PersonInfo.hospitalname = hospitalname;
	}

}
