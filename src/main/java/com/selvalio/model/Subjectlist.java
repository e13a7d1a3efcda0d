package com.selvalio.model;

import java.io.Serializable;

/**
 * 定向接诊 subject. type: 1 擅长, 2 科研, 3 新药, 4 器械; valid "1" means switched on.
 * Serializable because it is passed as the "item" extra.
 */
public class Subjectlist implements Serializable {
	private long id;	//ID
	private String name;	//名称
	private long type;	//类型
	private String projectDescription;	//治疗方案
	private String targetPatient;	//收治人群
	private String valid;	//是否启用
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public long getType() {
		return type;
	}
	public String getProjectDescription() {
		return projectDescription;
	}
	public String getTargetPatient() {
		return targetPatient;
	}
	public String getValid() {
		return valid;
	}
}
