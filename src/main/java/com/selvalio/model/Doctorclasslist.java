/*
 * Holds one title as a key and name pair, both Strings, with plain getters and setters.
 */
package com.selvalio.model;

import java.io.Serializable;

/**
 * 职称（登录/注册返回的 doctorclasslist）
 */
public class Doctorclasslist implements Serializable {

	private String key; // 职称编号
	private String name; // 职称名称

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
