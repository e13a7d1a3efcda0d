package com.selvalio.model;

import java.io.Serializable;

/**
 * 消息中心 (message center) row: a title and its time.
 */
public class MsgInfo implements Serializable {
	private String messageTitle;	//消息标题
	private String createTime;	//时间

	public MsgInfo() {
	}

	public MsgInfo(String messageTitle, String createTime) {
		this.messageTitle = messageTitle;
		this.createTime = createTime;
	}

	public String getMessageTitle() {
		return messageTitle;
	}
	public String getCreateTime() {
		return createTime;
	}
}
