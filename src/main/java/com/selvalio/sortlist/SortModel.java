/*
 * Plain data holder that pairs a display name with the index letter used to group and order it in
 * a sorted list.
 */
package com.selvalio.sortlist;

/**
 * 排序列表的数据
 */
public class SortModel {

	private String name; // 显示的名字
	private String sortLetters; // 名字拼音的首字母（A-Z 或 #）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
