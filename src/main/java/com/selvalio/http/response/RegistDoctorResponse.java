/*
 * Carries what doctor registration returns: a token and four dictionary lists. The lists have the
 * same field names and element types as in LoginResponse, so code reading them can treat both
 * classes alike.
 */
package com.selvalio.http.response;

import com.selvalio.model.Arealist;
import com.selvalio.model.Departmentlist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.Hospitallist;

import java.util.List;

/**
 * 注册医生返回的数据
 */
public class RegistDoctorResponse extends BaseResponse {

    /**
     * Null until set. Unlike LoginResponse, there is no doctor id alongside it.
     */
    private String token; // 验证密钥
    /**
     * Each list is null until set, and its getter returns the stored list itself rather than a
     * copy.
     */
    private List<Arealist> arealist; // 省市列表
    private List<Departmentlist> departmentlist; // 科室列表
    private List<Doctorclasslist> doctorclasslist; // 职称列表
    private List<Hospitallist> hospitallist; // 医院列表

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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
