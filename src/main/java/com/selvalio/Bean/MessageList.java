package com.selvalio.Bean;

import java.io.Serializable;

/**
 * One calendar date that has messages. All values are raw strings; tag is set on the client
 * only and is not part of the server data.
 */
public class MessageList implements Serializable {
	private String messagedate;	//消息日期
	private String hasunread;	//是否有未读："1"有 "0"无
	private String isread;
	private String tag;	//客户端标记
	public String getMessagedate() {
		return messagedate;
	}
	public void setMessagedate(String messagedate) {
		this.messagedate = messagedate;
	}
	public String getHasunread() {
		return hasunread;
	}
	public void setHasunread(String hasunread) {
		this.hasunread = hasunread;
	}
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
