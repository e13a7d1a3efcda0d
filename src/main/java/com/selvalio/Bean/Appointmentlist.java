/*
 * Holds three string values (a message date, an unread flag and a number) with no logic, plus a
 * toString that prints all three.
 */
package com.selvalio.Bean;

import java.io.Serializable;

public class Appointmentlist implements Serializable {
	private String messagedate;
	private String hasunread;
	private String num;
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
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	@Override
	public String toString() {
		// A field that was never set prints as the text null; for example, with num unset the
		// output ends in num=null].
		return "Appointmentlist [messagedate=" + messagedate + ", hasunread=" + hasunread + ", num=" + num + "]";
	}
}
