/*
 * Carries everything the login call returns: the session token and doctor id, the profile fields,
 * the workplace as code and name fields, and four dictionary lists for areas, departments, titles
 * and hospitals. The whole object is kept as JSON and later re-read key by key, so every field and
 * list here is part of that stored shape. It has only plain getters and setters.
 */
package com.selvalio.http.response;

import java.util.List;

import com.selvalio.model.Arealist;
import com.selvalio.model.Departmentlist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.Hospitallist;

/**
 * 登录返回（com/login）。
 *
 * 整个对象以 JSON 形式保存在 SPUtils 里（MyApplication.setLoginResponse），各页面又用
 * GsonHelper.toJson(MyApplication.getLoginResponse()) 重新取出 "arealist"、"departmentlist"、
 * "doctorclasslist" 等数组，所以字段名就是服务器的 JSON 键名，不能改。
 */
public class LoginResponse extends BaseResponse {

    /**
     * Only Java serialization checks this value; the copy stored as JSON is read by key and does
     * not depend on it.
     */
    private static final long serialVersionUID = 1L;

    private String token;           // 验证密钥
    /**
     * Primitive long, so a missing id reads as 0 instead of null.
     */
    private long id;                // 医生id
    private String phonenumber;     // 手机号（登录账号）
    private String name;            // 姓名
    /**
     * A relative path, so showing the picture needs a base address joined in front of it.
     */
    private String faceimg;         // 头像（相对路径）
    /**
     * "1" 已实名认证，"2" 已上传证件、审核中，"3" 认证失败；登录失败时为 null。
     */
    private String approve;         // 认证状态
    /**
     * Compared as text: "1".equals(getIsovertime()) is false for null as well as for "0".
     */
    private String isovertime;      // 试用期是否已过 "0"否 "1"是
    private String telno;           // 联系电话
    /**
     * Each code field from here to doctorclass pairs with the name field after it (province with
     * provincename, city with cityname, and so on). Both are plain text, and setting one never
     * updates the other.
     */
    private String province;        // 省编号
    private String provincename;    // 省名称
    private String city;            // 市编号
    private String cityname;        // 市名称
    /**
     * hospital is text here while Hospitallist.id is a long, so matching the two means converting
     * one of them.
     */
    private String hospital;        // 医院编号
    private String hospitalname;    // 医院名称
    private String department;      // 科室编号
    private String departmentname;  // 科室名称
    private String doctorclass;     // 职称编号
    private String doctorclassname; // 职称名称
    /**
     * Compared as text, so a missing value gives null, which is neither "0" nor "1".
     */
    private String sex;             // 性别 "0"男 "1"女
    private String brithdate;       // 出生日期
    /**
     * Each dictionary list is null until set, so code iterating them must check first.
     */
    private List<Arealist> arealist;               // 省市列表
    private List<Departmentlist> departmentlist;   // 科室列表
    private List<Doctorclasslist> doctorclasslist; // 职称列表
    private List<Hospitallist> hospitallist;       // 医院列表

    public String getToken() {
        return token;
    }

    /**
     * Changes only this object; a copy already saved as JSON is not touched by this setter.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getIsovertime() {
        return isovertime;
    }

    public void setIsovertime(String isovertime) {
        this.isovertime = isovertime;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentname() {
        return departmentname;
    }

    public void setDepartmentname(String departmentname) {
        this.departmentname = departmentname;
    }

    public String getDoctorclass() {
        return doctorclass;
    }

    public void setDoctorclass(String doctorclass) {
        this.doctorclass = doctorclass;
    }

    public String getDoctorclassname() {
        return doctorclassname;
    }

    public void setDoctorclassname(String doctorclassname) {
        this.doctorclassname = doctorclassname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrithdate() {
        return brithdate;
    }

    public void setBrithdate(String brithdate) {
        this.brithdate = brithdate;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object and any JSON
     * later made from it.
     */
    public List<Arealist> getArealist() {
        return arealist;
    }

    public void setArealist(List<Arealist> arealist) {
        this.arealist = arealist;
    }

    public List<Departmentlist> getDepartmentlist() {
        return departmentlist;
    }

    public void setDepartmentlist(List<Departmentlist> departmentlist) {
        this.departmentlist = departmentlist;
    }

    public List<Doctorclasslist> getDoctorclasslist() {
        return doctorclasslist;
    }

    public void setDoctorclasslist(List<Doctorclasslist> doctorclasslist) {
        this.doctorclasslist = doctorclasslist;
    }

    public List<Hospitallist> getHospitallist() {
        return hospitallist;
    }

    public void setHospitallist(List<Hospitallist> hospitallist) {
        this.hospitallist = hospitallist;
    }

}
