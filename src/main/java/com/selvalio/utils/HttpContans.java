/*
 * Holds the raw login or registration JSON and the dictionary lists parsed from it in static
 * fields that pages read directly. The static initializer calls restore once, the first time the
 * class is used, and reloads these fields from the JSON saved in SPUtils. If the application
 * instance is missing, nothing was stored, or anything throws, the fields stay null.
 */
package com.selvalio.utils;

import java.util.List;

import com.selvalio.http.response.LoginResponse;
import com.selvalio.model.Arealist;
import com.selvalio.model.Departmentlist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.Hospitallist;

import cn.selvalio.entity.MyApplication;

/**
 * 登录/注册返回的原始 JSON 和其中的字典列表（省市、科室、医院、职称），供各页面读取。
 *
 * 登录、注册成功时由 CommonAPI 写入，同时原始 JSON 存在 SPUtils 的 "HttpContans_result" 中；
 * 进程重启后首次用到这个类时从那里恢复，避免读取者拿到 null。
 */
public class HttpContans {

	/** 登录/注册返回的原始 JSON（四个字段内容相同，沿用各页面的读取习惯） */
	public static String result;
	public static String resultfere;
	public static String resultfor;
	public static String resulttwo;

	/** 省市列表 */
	public static List<Arealist> arealists;
	/** 科室列表 */
	public static List<Departmentlist> departmentlist;
	/** 医院列表 */
	public static List<Hospitallist> hospitallist;
	/** 职称列表 */
	public static List<Doctorclasslist> doctorclasslist;

	static {
		restore();
	}

	private HttpContans() {
	}

	private static void restore() {
		try {
			// Until the application instance exists, nothing can be restored, so every field stays
			// null.
			MyApplication app = MyApplication.getInstance();
			if (app == null) {
				return;
			}
			Object stored = SPUtils.get(app, "HttpContans_result", "");
			// SPUtils.get returns an Object, so the value is turned into a String and treated as
			// empty when null.
			String json = stored == null ? "" : stored.toString();
			if (json.length() == 0) {
				return;
			}
			result = json;
			resultfere = json;
			resultfor = json;
			resulttwo = json;
			// GsonHelper.fromJson returns a default instance rather than null for unreadable JSON,
			// so the lists may come back empty or null instead of the whole restore stopping here.
			LoginResponse lists = GsonHelper.fromJson(json, LoginResponse.class);
			if (lists != null) {
				arealists = lists.getArealist();
				departmentlist = lists.getDepartmentlist();
				hospitallist = lists.getHospitallist();
				doctorclasslist = lists.getDoctorclasslist();
			}
		} catch (RuntimeException e) {
			// 恢复失败时保持为 null，与未登录时相同
		}
	}

}
