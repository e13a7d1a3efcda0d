/*
 * Holds a contact name and a phone number as plain strings with no validation; both stay null
 * until their setters run.
 */
package com.selvalio.Bean;

import java.io.Serializable;

public class Contact implements Serializable {
	
	private String contact_name;
	private String user_phone;
	
	
	public String getContact_name() {
		return contact_name;
	}
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	
	
}
