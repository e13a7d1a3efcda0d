package com.selvalio.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份（登录/注册返回的 arealist），citylist 为该省下的城市。
 * 各页面从 GsonHelper.toJson(登录信息) 中再手动读取 "citylist"，所以这个字段必须保留。
 * 也被用来解析 departmentlist（只取 key、name）。
 */
public class Arealist implements Serializable {

	private String key; // 省编号
	private String name; // 省名称
	private List<Codelist> citylist; // 城市列表 {key, name}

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

	public List<Codelist> getCitylist() {
		return citylist;
	}

	public void setCitylist(List<Codelist> citylist) {
		this.citylist = citylist;
	}

}
