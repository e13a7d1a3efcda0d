/*
 * Holds one written note: its id, the writer's id, name and picture, the write date, the text and
 * a read flag. Unlike the other beans here, it is not Serializable.
 */
package com.selvalio.Bean;

public class Endorsement {
	
	/**
	 * Both ids are primitive longs, so an unset id reads as 0 rather than null, and callers cannot
	 * tell a missing id from a zero one.
	 */
	private long id;
	private long writebyid;
	private String writebyname;
	private String writedate;
	private String notes;
	private String isread;
	private String faceimg;
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getWritebyid() {
		return writebyid;
	}
	public void setWritebyid(long writebyid) {
		this.writebyid = writebyid;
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
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getFaceimg() {
		return faceimg;
	}
	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
	

	
	
	
	
}
