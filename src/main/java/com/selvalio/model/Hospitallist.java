/*
 * Holds one hospital. Unlike the other dictionaries, its id is a primitive long rather than a
 * String key, so it reads 0 when unset.
 */
package com.selvalio.model;

import java.io.Serializable;

/**
 * 医院（登录/注册返回的 hospitallist）
 */
public class Hospitallist implements Serializable {

	private long id; // 医院编号
	private String name; // 医院名称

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
