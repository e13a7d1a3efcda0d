package com.selvalio.model;

import java.util.List;

/**
 * Resume of one doctor: a text summary plus one list per kind of record. Every list field starts
 * null, not empty, until its setter runs, so callers must check for null before iterating.
 */
public class Getresume {
	/**
	 * Both ids are primitive long and read as 0 when never set, so 0 cannot tell an unset id from
	 * a real one.
	 */
	private long resumeid; //ID
	private long doctorid;//系统标识	
	private String selfinfo; //个人简介
	private String skill; //擅长
	private List<Langlist> langlist;//语言
	private List<Dialectlist> dialectlist;//方言
	private List<Schoollist> schoollist;	//教育经历
	private List<Curworklist> curworklist;	//现在的工作经历
	private List<Worklist> worklist;	//过去的工作经历
	private List<Studylist> studylist;	//在读研究生
	private List<Sociologylist> sociologylist;	//社会学术团体成员
	private List<Subjectlist> subjectlist;	//获得科研课题
	/**
	 * @return resumeid
	 */
	public long getResumeid() {
		return resumeid;
	}
	/**
	 * @param resumeid 要设置的 resumeid
	 */
	public void setResumeid(long resumeid) {
		this.resumeid = resumeid;
	}
	/**
	 * @return doctorid
	 */
	public long getDoctorid() {
		return doctorid;
	}
	/**
	 * @param doctorid 要设置的 doctorid
	 */
	public void setDoctorid(long doctorid) {
		this.doctorid = doctorid;
	}
	/**
	 * @return selfinfo
	 */
	public String getSelfinfo() {
		return selfinfo;
	}
	/**
	 * @param selfinfo 要设置的 selfinfo
	 */
	public void setSelfinfo(String selfinfo) {
		this.selfinfo = selfinfo;
	}
	/**
	 * @return skill
	 */
	public String getSkill() {
		return skill;
	}
	/**
	 * @param skill 要设置的 skill
	 */
	public void setSkill(String skill) {
		this.skill = skill;
	}
	/**
	 * @return langlist
	 */
	public List<Langlist> getLanglist() {
		return langlist;
	}
	/**
	 * @param langlist 要设置的 langlist
	 */
	public void setLanglist(List<Langlist> langlist) {
		// The list is stored as given, not copied, and the getter returns that same reference.
		// Changes made through the caller's list therefore show up here. The same holds for every
		// list setter in this class.
		this.langlist = langlist;
	}
	/**
	 * @return dialectlist
	 */
	public List<Dialectlist> getDialectlist() {
		return dialectlist;
	}
	/**
	 * @param dialectlist 要设置的 dialectlist
	 */
	public void setDialectlist(List<Dialectlist> dialectlist) {
		this.dialectlist = dialectlist;
	}
	/**
	 * @return schoollist
	 */
	public List<Schoollist> getSchoollist() {
		return schoollist;
	}
	/**
	 * @param schoollist 要设置的 schoollist
	 */
	public void setSchoollist(List<Schoollist> schoollist) {
		this.schoollist = schoollist;
	}
	/**
	 * @return curworklist
	 */
	public List<Curworklist> getCurworklist() {
		return curworklist;
	}
	/**
	 * @param curworklist 要设置的 curworklist
	 */
	public void setCurworklist(List<Curworklist> curworklist) {
		this.curworklist = curworklist;
	}
	/**
	 * @return worklist
	 */
	public List<Worklist> getWorklist() {
		return worklist;
	}
	/**
	 * @param worklist 要设置的 worklist
	 */
	public void setWorklist(List<Worklist> worklist) {
		this.worklist = worklist;
	}
	/**
	 * @return studylist
	 */
	public List<Studylist> getStudylist() {
		return studylist;
	}
	/**
	 * @param studylist 要设置的 studylist
	 */
	public void setStudylist(List<Studylist> studylist) {
		this.studylist = studylist;
	}
	/**
	 * @return sociologylist
	 */
	public List<Sociologylist> getSociologylist() {
		return sociologylist;
	}
	/**
	 * @param sociologylist 要设置的 sociologylist
	 */
	public void setSociologylist(List<Sociologylist> sociologylist) {
		this.sociologylist = sociologylist;
	}
	/**
	 * @return subjectlist
	 */
	public List<Subjectlist> getSubjectlist() {
		return subjectlist;
	}
	/**
	 * @param subjectlist 要设置的 subjectlist
	 */
	public void setSubjectlist(List<Subjectlist> subjectlist) {
		this.subjectlist = subjectlist;
	}





}
