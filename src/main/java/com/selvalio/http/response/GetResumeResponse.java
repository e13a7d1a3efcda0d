/*
 * Carries one doctor's resume: identity and workplace text, profile text, several counters, and
 * one list per resume section (languages, dialects, education, work, study, social posts, directed
 * subjects and outpatient sessions). Every value except doctorid is a String or a List. Counters
 * therefore arrive as text, and an absent value leaves null rather than "0" or an empty list.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.Outpatient;
import com.selvalio.model.Dialectlist;
import com.selvalio.model.Langlist;
import com.selvalio.model.Schoollist;
import com.selvalio.model.Sociologylist;
import com.selvalio.model.Studylist;
import com.selvalio.model.Subjectlist;
import com.selvalio.model.Worklist;

import java.io.Serializable;
import java.util.List;

/**
 * 简历返回的数据（getresume / getallresume / updatedoctor）
 */
public class GetResumeResponse extends BaseResponse implements Serializable {

    /**
     * A primitive long, so it reads 0 when never set rather than null; within this class, 0 cannot
     * be told apart from a missing id.
     */
    private long doctorid; // 医生id
    private String phonenumber; // 手机号（账号）
    private String name; // 姓名
    private String faceimg; // 头像地址
    private String hospitalname; // 医院名称
    private String departmentname; // 科室名称
    private String doctorclassname; // 职称名称
    private String selfinfo; // 个人简介
    private String skill; // 擅长
    private String paperInfo; // 论文
    /**
     * Held as text, so a check must compare strings, e.g. "1".equals(getAngel()), which also stays
     * null-safe when the value is missing.
     */
    private String angel; // 天使标识：1显示
    /**
     * The counters from here down to friendscnt are all Strings. Turning one into a number needs
     * parsing, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String docComCnt; // 同行评价数
    private String patComCnt; // 患者评价数
    private String endorsementcnt; // 同行推荐数
    private String transfercnt; // 转诊数
    private String receivecnt; // 接诊数
    private String friendscnt; // 好友数
    /**
     * sex, brithdate and telno have only getters. They can be filled only by something that writes
     * fields directly, such as reflection-based JSON binding; no setter here changes them.
     */
    private String sex; // 性别：0男 1女
    private String brithdate; // 出生日期
    private String telno; // 联系电话
    /**
     * Each list below stays null until set, so a caller must null-check before iterating or
     * calling size().
     */
    private List<Langlist> langlist; // 语言
    private List<Dialectlist> dialectlist; // 方言
    private List<Schoollist> schoollist; // 教育经历
    private List<Worklist> worklist; // 工作经历
    private List<Studylist> studylist; // 进修经历
    private List<Sociologylist> sociologylist; // 社会职务
    private List<Subjectlist> subjectlist; // 定向接诊
    /**
     * Outpatient comes from the Bean package, while every other element type here comes from
     * model.
     */
    private List<Outpatient> outpatientList; // 门诊列表

    public long getDoctorid() {
        return doctorid;
    }

    /**
     * Takes a primitive, so passing a Long that is null throws NullPointerException on unboxing
     * before the field is touched.
     */
    public void setDoctorid(long doctorid) {
        this.doctorid = doctorid;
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

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDepartmentname() {
        return departmentname;
    }

    public void setDepartmentname(String departmentname) {
        this.departmentname = departmentname;
    }

    public String getDoctorclassname() {
        return doctorclassname;
    }

    public void setDoctorclassname(String doctorclassname) {
        this.doctorclassname = doctorclassname;
    }

    public String getSelfinfo() {
        return selfinfo;
    }

    public void setSelfinfo(String selfinfo) {
        this.selfinfo = selfinfo;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getPaperInfo() {
        return paperInfo;
    }

    public void setPaperInfo(String paperInfo) {
        this.paperInfo = paperInfo;
    }

    public String getAngel() {
        return angel;
    }

    public void setAngel(String angel) {
        this.angel = angel;
    }

    public String getDocComCnt() {
        return docComCnt;
    }

    public void setDocComCnt(String docComCnt) {
        this.docComCnt = docComCnt;
    }

    public String getPatComCnt() {
        return patComCnt;
    }

    public void setPatComCnt(String patComCnt) {
        this.patComCnt = patComCnt;
    }

    public String getEndorsementcnt() {
        return endorsementcnt;
    }

    public void setEndorsementcnt(String endorsementcnt) {
        this.endorsementcnt = endorsementcnt;
    }

    public String getTransfercnt() {
        return transfercnt;
    }

    public void setTransfercnt(String transfercnt) {
        this.transfercnt = transfercnt;
    }

    public String getReceivecnt() {
        return receivecnt;
    }

    public void setReceivecnt(String receivecnt) {
        this.receivecnt = receivecnt;
    }

    public String getFriendscnt() {
        return friendscnt;
    }

    public void setFriendscnt(String friendscnt) {
        this.friendscnt = friendscnt;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through it changes what
     * this response holds.
     */
    public List<Langlist> getLanglist() {
        return langlist;
    }

    public void setLanglist(List<Langlist> langlist) {
        this.langlist = langlist;
    }

    public List<Dialectlist> getDialectlist() {
        return dialectlist;
    }

    public void setDialectlist(List<Dialectlist> dialectlist) {
        this.dialectlist = dialectlist;
    }

    public List<Schoollist> getSchoollist() {
        return schoollist;
    }

    public void setSchoollist(List<Schoollist> schoollist) {
        this.schoollist = schoollist;
    }

    public List<Worklist> getWorklist() {
        return worklist;
    }

    public void setWorklist(List<Worklist> worklist) {
        this.worklist = worklist;
    }

    public List<Studylist> getStudylist() {
        return studylist;
    }

    public void setStudylist(List<Studylist> studylist) {
        this.studylist = studylist;
    }

    public List<Sociologylist> getSociologylist() {
        return sociologylist;
    }

    public void setSociologylist(List<Sociologylist> sociologylist) {
        this.sociologylist = sociologylist;
    }

    public List<Subjectlist> getSubjectlist() {
        return subjectlist;
    }

    public void setSubjectlist(List<Subjectlist> subjectlist) {
        this.subjectlist = subjectlist;
    }

    public List<Outpatient> getOutpatientList() {
        return outpatientList;
    }

    public void setOutpatientList(List<Outpatient> outpatientList) {
        this.outpatientList = outpatientList;
    }

    public String getSex() {
        return sex;
    }

    public String getBrithdate() {
        return brithdate;
    }

    public String getTelno() {
        return telno;
    }
}
