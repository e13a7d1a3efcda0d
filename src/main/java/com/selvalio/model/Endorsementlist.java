/*
 * Mutable holder for one endorsement entry: an image reference, the writer's name, the write date
 * and the notes, all kept as strings with no checks, so each getter returns what its setter last
 * stored, or null.
 */
package com.selvalio.model;

public class Endorsementlist {
	private String faceimg;
	private String writebyname;	//评论人姓名
	private String writedate; //评论时间
	private String notes;
	public String getFaceimg() {
		return faceimg;
	}
	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
	public String getWritebyname() {
		return writebyname;
	}
	public void setWritebyname(String writebyname) {
		this.writebyname = writebyname;
	}
	public String getWritedate() {
		return writedate;
	}
	public void setWritedate(String writedate) {
		this.writedate = writedate;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}

}
