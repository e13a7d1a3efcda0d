package com.selvalio.Bean;

import java.util.List;

/**
 * 预约日历返回数据 (ord/getappointmentlist), parsed by fastjson.
 * code is a String ("0" = success), so this class does not extend BaseResponse.
 */
public class Appointment {
	private String code;	//返回码："0"成功
	private String message;	//提示信息
	private List<Appointmentlist> appointmentlist;	//有预约的日期
	private List<MessageList> messagelist;	//有消息的日期
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<Appointmentlist> getAppointmentlist() {
		return appointmentlist;
	}
	public void setAppointmentlist(List<Appointmentlist> appointmentlist) {
		this.appointmentlist = appointmentlist;
	}
	public List<MessageList> getMessagelist() {
		return messagelist;
	}
	public void setMessagelist(List<MessageList> messagelist) {
		this.messagelist = messagelist;
	}
}
