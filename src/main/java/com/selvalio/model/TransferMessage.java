/*
 * Holds one transfer or reception message row. Every field is a String, so ids and flags are
 * compared as text.
 */
package com.selvalio.model;

import java.io.Serializable;

/**
 * 转诊/接诊消息 row. readFlag "1" means read.
 */
public class TransferMessage implements Serializable {
	private String id;	//消息ID
	private String type;	//消息类型
	private String orderId;	//订单ID
	private String remarkId;	//评价ID
	private String readFlag;	//已读标志
	private String messageTitle;	//消息标题
	private String createTime;	//时间
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getRemarkId() {
		return remarkId;
	}
	public String getReadFlag() {
		return readFlag;
	}
	/**
	 * The only setter here, so readFlag is the one value a caller can change on a row after it is
	 * built, e.g. to "1".
	 */
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public String getCreateTime() {
		return createTime;
	}
}
