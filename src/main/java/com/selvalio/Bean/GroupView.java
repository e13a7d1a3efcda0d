package com.selvalio.Bean;

import java.io.Serializable;

/**
 * 医生群组 (doctor group). Serializable because it is passed as the "item" extra.
 */
public class GroupView implements Serializable {
	private String id;	//群组ID
	private String name;	//群组名称
	private String img;	//群组图片相对路径
	private String doccount;	//医生人数
	private String description;	//群组描述
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getImg() {
		return img;
	}
	public String getDoccount() {
		return doccount;
	}
	public String getDescription() {
		return description;
	}
}
