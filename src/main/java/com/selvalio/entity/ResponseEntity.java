/*
 * Response wrapper that pairs a status code and message with a payload of type T, plus many named
 * fields for nested objects, lists of model records and plain strings. Every field is private and
 * reached only through a getter and setter that store or return the value with no checks,
 * conversion or copying. Calls can therefore come in any order, and fields never set keep their
 * Java defaults or the initial values given here. toString joins every field, in declaration
 * order, into one bracketed line.
 */
package com.selvalio.entity;

import com.selvalio.Bean.Bingrenmedical;
import com.selvalio.Bean.FriendList;
import com.selvalio.Bean.LyMessageList;
import com.selvalio.Bean.PictureList;
import com.selvalio.model.Curworklist;
import com.selvalio.model.Dialectlist;
import com.selvalio.model.Endorsementlist;
import com.selvalio.model.Getresume;
import com.selvalio.model.Langlist;
import com.selvalio.model.Remarklist;
import com.selvalio.model.Schoollist;
import com.selvalio.model.Sociologylist;
import com.selvalio.model.Studylist;
import com.selvalio.model.Worklist;

import java.util.List;

// 响应数据对应对象

public class ResponseEntity<T> {

	/**
	 * As an int field this starts at 0, the same value as Config.SUCCESS_CODE, so a response whose
	 * code was never set reads as success.
	 */
	private int code;   //返回码：0成功

	/**
	 * Starts as an empty string, so getMessage returns that rather than null until setMessage is
	 * called; setMessage(null) still stores null.
	 */
	private String message = "";  //异常信息提示

	/**
	 * Filled through setData and returned as the same object by getData; it stays null when no
	 * payload was set.
	 */
	private T data;   //返回数据的实体类

	private String token; //验证token

	private String phonenumber;   //手机号

	/**
	 * A primitive long, so an id that was never set reads as 0 rather than null.
	 */
	private long id; //id

	/**
	 * A single nested object, null unless set; the fields from langlist on hold whole collections
	 * instead.
	 */
	private Bingrenmedical bingrenmedical;

	/**
	 * A single FriendList object, not a java.util.List, so it has no element count or iteration
	 * here.
	 */
	private FriendList friendList;

	/**
	 * Each List field is stored and returned by reference: a setter keeps the caller's list and
	 * the getter hands back that same list, so a change made through either side shows in both.
	 */
	private List<Langlist> langlist;

	private List<Dialectlist> dialectlist;

	private List<Schoollist> schoollist;

	private List<Curworklist> curworklist;

	private List<Worklist> worklist;

	private List<Studylist> studylist;

	private List<Sociologylist> sociologylist;

	/**
	 * Holds PictureList items; its accessors are getList and setList, named generically rather
	 * than after the element type.
	 */
	private List<PictureList> list;

	private Getresume getresume;    //履历信息

	/**
	 * The free-text fields from here to patientevaluation are plain Strings with no length or
	 * content rules.
	 */
	private String selfinfo;

	private String skill;

	private String doctorevaluation;


	private String patientevaluation;

	/**
	 * Star ratings are kept as text; nothing here checks that they are numeric, so a caller must
	 * parse them and handle null.
	 */
	private String doctorstar;

	private String patientstar;

	/**
	 * These four counts are Strings too, so a caller doing arithmetic must convert them and cope
	 * with null or non-numeric text itself.
	 */
	private String endorsementcnt;

	private String friendscnt;

	private String transfercnt;

	private String receivecnt;

	private List<Remarklist> remarklist;

	private List<Endorsementlist> endorsementlist;

	/**
	 * Reached through getMessageLists and setMessageLists, with the field name in the plural.
	 */
	private List<LyMessageList> messageLists;

	/**
	 * star, remark and remarkdate describe one remark as separate strings, apart from the
	 * remarklist collection above; remarkdate keeps no enforced date format.
	 */
	private String star;

	private String remark;

	private String remarkdate;
	/**
	 * doctorid, like medicalhistoryid, transferid and resumeid below, is a String identifier,
	 * unlike the long id field.
	 */
	private String doctorid;

	private String doctorname;

	private String faceimg;

	private String name;

	private String sex;

	/**
	 * Age is stored as text, so no range is checked and any value the sender gives is kept.
	 */
	private String age;

	private String medicalhistoryid;

	private String area;

	/**
	 * status and statuskey are set separately; no code here keeps the two consistent.
	 */
	private String status;

	private String statuskey;

	private String disease;

	private String medicalrecord;

	private String others;

	private String timenotes;

	/**
	 * A String rather than a boolean, so the exact text that was set is kept and callers must
	 * compare it themselves.
	 */
	private String isbydoctor;

	/**
	 * The three transfer fields are independent strings; setting one does not fill or clear the
	 * others.
	 */
	private String transfername;

	private String transferid;

	private String transferfaceimg;

	/**
	 * Like remarkdate, the visit date is free text with no parsing.
	 */
	private String outpatientdate;

	private String outpatienthospital;

	private String outpatientplace;

	/**
	 * A single picture string kept alongside the list of PictureList items; neither one is derived
	 * from the other.
	 */
	private String picture;

	private String resumeid;

	/**
	 * The getter keeps the field name getresume after its get prefix, so JavaBeans-style
	 * introspection sees a property named getresume.
	 */
	public Getresume getGetresume() {
		return getresume;
	}

	public void setGetresume(Getresume getresume) {
		this.getresume = getresume;
	}

	public List<LyMessageList> getMessageLists() {
		return messageLists;
	}

	public void setMessageLists(List<LyMessageList> messageLists) {
		this.messageLists = messageLists;
	}

	public List<PictureList> getList() {
		return list;
	}

	public void setList(List<PictureList> list) {
		this.list = list;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMedicalhistoryid() {
		return medicalhistoryid;
	}

	public void setMedicalhistoryid(String medicalhistoryid) {
		this.medicalhistoryid = medicalhistoryid;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatuskey() {
		return statuskey;
	}

	public void setStatuskey(String statuskey) {
		this.statuskey = statuskey;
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

	public String getTimenotes() {
		return timenotes;
	}

	public void setTimenotes(String timenotes) {
		this.timenotes = timenotes;
	}

	public String getIsbydoctor() {
		return isbydoctor;
	}

	public void setIsbydoctor(String isbydoctor) {
		this.isbydoctor = isbydoctor;
	}

	public String getTransfername() {
		return transfername;
	}

	public void setTransfername(String transfername) {
		this.transfername = transfername;
	}

	public String getTransferid() {
		return transferid;
	}

	public void setTransferid(String transferid) {
		this.transferid = transferid;
	}

	public String getTransferfaceimg() {
		return transferfaceimg;
	}

	public void setTransferfaceimg(String transferfaceimg) {
		this.transferfaceimg = transferfaceimg;
	}

	public String getOutpatientdate() {
		return outpatientdate;
	}

	public void setOutpatientdate(String outpatientdate) {
		this.outpatientdate = outpatientdate;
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

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public List<Endorsementlist> getEndorsementlist() {
		return endorsementlist;
	}

	/**
	 * Placed between the endorsementlist getter and setter, but it only touches the bingrenmedical
	 * field.
	 */
	public Bingrenmedical getBingrenmedical() {
		return bingrenmedical;
	}

	public void setBingrenmedical(Bingrenmedical bingrenmedical) {
		this.bingrenmedical = bingrenmedical;
	}

	public void setEndorsementlist(List<Endorsementlist> endorsementlist) {
		this.endorsementlist = endorsementlist;
	}

	public List<Remarklist> getRemarklist() {
		return remarklist;
	}

	public void setRemarklist(List<Remarklist> remarklist) {
		this.remarklist = remarklist;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemarkdate() {
		return remarkdate;
	}

	public void setRemarkdate(String remarkdate) {
		this.remarkdate = remarkdate;
	}

	public String getEndorsementcnt() {
		return endorsementcnt;
	}

	public void setEndorsementcnt(String endorsementcnt) {
		this.endorsementcnt = endorsementcnt;
	}

	public String getFriendscnt() {
		return friendscnt;
	}

	public void setFriendscnt(String friendscnt) {
		this.friendscnt = friendscnt;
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

	public String getPatientevaluation() {
		return patientevaluation;
	}

	public void setPatientevaluation(String patientevaluation) {
		this.patientevaluation = patientevaluation;
	}

	public String getDoctorstar() {
		return doctorstar;
	}

	public void setDoctorstar(String doctorstar) {
		this.doctorstar = doctorstar;
	}

	public String getPatientstar() {
		return patientstar;
	}

	public void setPatientstar(String patientstar) {
		this.patientstar = patientstar;
	}

	public String getResumeid() {
		return resumeid;
	}

	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}

	public String getDoctorevaluation() {
		return doctorevaluation;
	}

	public void setDoctorevaluation(String doctorevaluation) {
		this.doctorevaluation = doctorevaluation;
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

	public List<Schoollist> getSchoollist() {
		return schoollist;
	}

	public void setSchoollist(List<Schoollist> schoollist) {
		this.schoollist = schoollist;
	}

	public List<Dialectlist> getDialectlist() {
		return dialectlist;
	}

	public void setDialectlist(List<Dialectlist> dialectlist) {
		this.dialectlist = dialectlist;
	}

	public List<Curworklist> getCurworklist() {
		return curworklist;
	}

	public void setCurworklist(List<Curworklist> curworklist) {
		this.curworklist = curworklist;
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

	public List<Langlist> getLanglist() {
		return langlist;
	}

	public void setLanglist(List<Langlist> langlist) {
		this.langlist = langlist;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	/**
	 * Returns 0 when setId was never called, since the field is primitive.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Compare against Config.SUCCESS_CODE (0) to tell success apart; any other value is returned
	 * unchanged.
	 */
	public int getCode() {
		return code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	/**
	 * The generic type is fixed when the instance is declared, so only a value of that T can be
	 * stored here without unchecked casts.
	 */
	public void setData(T data) {
		this.data = data;
	}

	public FriendList getFriendList() {
		return friendList;
	}

	public void setFriendList(FriendList friendList) {
		this.friendList = friendList;
	}

	/**
	 * Null fields print as "null" and lists use their own toString; a fresh instance gives
	 * "ResponseEntity [code=0, message=, data=null, token=null, phonenumber=null, id=0, ..." with
	 * the token and phone number in the text whenever they are set.
	 */
	@Override
	public String toString() {
		return "ResponseEntity [code=" + code + ", message=" + message
				+ ", data=" + data + ", token=" + token + ", phonenumber="
				+ phonenumber + ", id=" + id + ", bingrenmedical="
				+ bingrenmedical + ", friendList=" + friendList
				+ ", langlist=" + langlist + ", dialectlist=" + dialectlist
				+ ", schoollist=" + schoollist + ", curworklist=" + curworklist
				+ ", worklist=" + worklist + ", studylist=" + studylist
				+ ", sociologylist=" + sociologylist + ", list=" + list
				+ ", getresume=" + getresume + ", selfinfo=" + selfinfo
				+ ", skill=" + skill + ", doctorevaluation=" + doctorevaluation
				+ ", patientevaluation=" + patientevaluation + ", doctorstar="
				+ doctorstar + ", patientstar=" + patientstar
				+ ", endorsementcnt=" + endorsementcnt + ", friendscnt="
				+ friendscnt + ", transfercnt=" + transfercnt
				+ ", receivecnt=" + receivecnt + ", remarklist=" + remarklist
				+ ", endorsementlist=" + endorsementlist + ", messageLists="
				+ messageLists + ", star=" + star + ", remark=" + remark
				+ ", remarkdate=" + remarkdate + ", doctorid=" + doctorid
				+ ", doctorname=" + doctorname + ", faceimg=" + faceimg
				+ ", name=" + name + ", sex=" + sex + ", age=" + age
				+ ", medicalhistoryid=" + medicalhistoryid + ", area=" + area
				+ ", status=" + status + ", statuskey=" + statuskey
				+ ", disease=" + disease + ", medicalrecord=" + medicalrecord
				+ ", others=" + others + ", timenotes=" + timenotes
				+ ", isbydoctor=" + isbydoctor + ", transfername="
				+ transfername + ", transferid=" + transferid
				+ ", transferfaceimg=" + transferfaceimg + ", outpatientdate="
				+ outpatientdate + ", outpatienthospital=" + outpatienthospital
				+ ", outpatientplace=" + outpatientplace + ", picture="
				+ picture + ", resumeid=" + resumeid + "]";
	}

}
