/*
 * Serializable row for one doctor search result, filled all at once by the constructor and then
 * read or changed field by field. Every field is a String, counts and flags included, so callers
 * must parse numbers themselves. Any field can be null if null was passed in.
 */
package com.selvalio.model;

import java.io.Serializable;

/**
 * 搜索医生接口返回Bean
 *
 */
public class SearchList implements Serializable{

    /**
     * The ID is kept as text, not as a number, so comparing two IDs needs equals rather than ==.
     */
    private String id;  //医生ID
    private String name; //医生姓名
    private String faceimg; //头像的缩略图地址
    private String hospital; //医院
    private String department; //科室
    private String doctorclass; //职称
    private String skill; //专长
    private String relationship; //朋友关系
    /**
     * A flag stored as text; the class itself does not restrict which values it may hold.
     */
    private String isFocusSubject; //是否为关注主题为指示灯显示
    /**
     * Like the other counts below, this is stored as the text it was given and is not parsed, so
     * "12" and "012" remain different values.
     */
    private String endoresementCount; //赞的人数
    private String bothFriend; //朋友数量
    private String receieveCount; //接收人数
    private String transferCount; //转发人数

    /**
     * The thirteen arguments follow field order exactly. Because all of them are Strings, passing
     * two in the wrong order compiles and silently stores each value in the other's field.
     */
    public SearchList(String id,String name,String faceimg,String hospital,
                      String department,String doctorclass,String skill,
                      String relationship,String isFocusSubject,
                      String endoresementCount,String bothFriend,
                      String receieveCount,String transferCount){
        // Values are stored as given, with no trimming, defaults or null checks.
        this.id=id;
        this.name=name;
        this.faceimg=faceimg;
        this.hospital=hospital;
        this.department=department;
        this.doctorclass=doctorclass;
        this.skill=skill;
        this.relationship=relationship;
        this.isFocusSubject=isFocusSubject;
        this.endoresementCount=endoresementCount;
        this.bothFriend=bothFriend;
        this.receieveCount=receieveCount;
        this.transferCount=transferCount;
    }

    /**
     * Each getter returns the stored reference and each setter overwrites it, so a setter call
     * after construction replaces the constructor's value.
     */
    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id=id;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name=name;
    }

    public String getFaceimg(){
        return faceimg;
    }

    public void setFaceimg(String faceimg){
        this.faceimg=faceimg;
    }

    public String getHospital(){
        return hospital;
    }

    public void setHospital(String hospital){
        this.hospital=hospital;
    }

    public String getDepartment(){
        return department;
    }

    public void setDepartment(String department){
        this.department=department;
    }

    public  String getDoctorclass(){
        return doctorclass;
    }

    public void setDoctorclass(String doctorclass){
        this.doctorclass=doctorclass;
    }

    public  String getSkill(){
        return skill;
    }

    public void setSkill(String skill){
        this.skill=skill;
    }

    public  String getRelationship(){
        return relationship;
    }

    public void setRelationship(String relationship){
        this.relationship=relationship;
    }

    public  String getIsFocusSubject(){
        return isFocusSubject;
    }

    public void setIsFocusSubject(String isFocusSubject){
        this.isFocusSubject=isFocusSubject;
    }

    public  String getEndoresementCount(){
        return endoresementCount;
    }

    public void setEndoresementCount(String endoresementCount){
        this.endoresementCount=endoresementCount;
    }

    public  String getBothFriend(){
        return bothFriend;
    }

    public void setBothFriend(String bothFriend){
        this.bothFriend=bothFriend;
    }

    public String getReceieveCount(){
        return receieveCount;
    }

    public void setReceieveCount(String receieveCount){
        this.receieveCount=receieveCount;
    }

    public String getTransferCount(){
        return transferCount;
    }

    public void setTransferCount(String transferCount){
        this.transferCount=transferCount;
    }



}
