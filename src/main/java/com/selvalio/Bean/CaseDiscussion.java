/*
 * Holds one discussion reply: its id and parent id, the writing doctor's id, name, picture and
 * class, a creation time, the reply text, an agree count and agree flag, and a list of nested
 * sub-replies. The class is only getters and setters, with no checks or derived values.
 */
package com.selvalio.Bean;

import java.io.Serializable;
import java.util.List;

public class CaseDiscussion implements Serializable {
	
	
	private String nickName;
	private String isAgreeed;
	public String getIsAgreeed() {
		return isAgreeed;
	}

	public void setIsAgreeed(String isAgreeed) {
		this.isAgreeed = isAgreeed;
	}

	/**
	 * The ids are boxed Long, so each reads as null until set, unlike a primitive id that would
	 * default to 0.
	 */
	private Long id; 
    private Long doctorId; 
    private Long parentId; 
    private String doctorName; 
    private String doctorFaceImg;
    private String createTime;
    private String replyNote;
    /**
     * The agree count, like the isAgreeed flag, is a String, so any numeric or yes/no meaning is
     * left for callers to parse.
     */
    private String agreeCnt;
    private String doctorclass;
    private List<SubCaseDiscussion> subDiscussionList;
    
    
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(Long doctorId) {
		this.doctorId = doctorId;
	}
	public Long getParentId() {
		return parentId;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDoctorFaceImg() {
		return doctorFaceImg;
	}
	public void setDoctorFaceImg(String doctorFaceImg) {
		this.doctorFaceImg = doctorFaceImg;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getReplyNote() {
		return replyNote;
	}
	public void setReplyNote(String replyNote) {
		this.replyNote = replyNote;
	}
	public String getAgreeCnt() {
		return agreeCnt;
	}
	public void setAgreeCnt(String agreeCnt) {
		this.agreeCnt = agreeCnt;
	}
	public String getDoctorclass() {
		return doctorclass;
	}
	public void setDoctorclass(String doctorclass) {
		this.doctorclass = doctorclass;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object's
	 * sub-replies.
	 */
	public List<SubCaseDiscussion> getSubDiscussionList() {
		return subDiscussionList;
	}
	public void setSubDiscussionList(List<SubCaseDiscussion> subDiscussionList) {
		this.subDiscussionList = subDiscussionList;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
    
	
}
