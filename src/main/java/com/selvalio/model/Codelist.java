/*
 * Holds one key and name pair for two second-level dictionaries. The key is a String, so matching
 * it means comparing text.
 */
package com.selvalio.model;

import java.io.Serializable;

/**
 * 编号+名称的二级字典项：科室下的细分科室（departmentlist[].codelist），
 * 也用作省份下的城市（arealist[].citylist）。
 */
public class Codelist implements Serializable {

	private String key; // 编号
	private String name; // 名称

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
