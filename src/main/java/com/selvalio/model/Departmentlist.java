/*
 * Holds one department with its key, its name and the list of sub-departments under it, using the
 * same Codelist pairs as cities.
 */
package com.selvalio.model;

import java.io.Serializable;
import java.util.List;

/**
 * 科室（登录/注册返回的 departmentlist），codelist 为其下的细分科室。
 */
public class Departmentlist implements Serializable {

	private String key; // 科室编号
	private String name; // 科室名称
	/**
	 * Null until set; check it before iterating.
	 */
	private List<Codelist> codelist; // 细分科室列表 {key, name}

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

	public List<Codelist> getCodelist() {
		return codelist;
	}

	public void setCodelist(List<Codelist> codelist) {
		this.codelist = codelist;
	}

}
