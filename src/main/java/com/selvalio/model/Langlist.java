package com.selvalio.model;

import java.io.Serializable;

/**
 * 语言 of a resume. id is 0 until the server returns one.
 */
public class Langlist implements Serializable {
	private long id;	//ID
	private String name;	//语言名称
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
