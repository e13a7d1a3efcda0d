/*
 * Wraps a single shared Gson instance for turning request objects into JSON and parsing responses.
 * fromJson catches parse and runtime errors, logs a warning, and then falls back to newDefault,
 * which builds an instance with the class's no-arg constructor.
 */
package com.selvalio.utils;

import java.lang.reflect.Constructor;

import com.example.icongridview.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * 全局共用的 Gson。
 *
 * 请求对象以字段名序列化成 JSON（null 字段不输出，只提交设置过的参数）；
 * 返回文本按字段名解析。fromJson 从不抛异常：文本为空或无法解析时返回该类的默认实例
 * （响应类的默认实例 isOK() 为 false，message 为 Config.ERROR_MESSAGE），
 * 只有该类没有无参构造方法时才返回 null。
 */
public class GsonHelper {

	private static final String TAG = "GsonHelper";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private GsonHelper() {
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		// Null or blank text skips parsing and goes straight to the default instance.
		if (json != null && json.trim().length() > 0) {
			try {
				T t = GSON.fromJson(json, clazz);
				// Gson returns null for input such as the literal "null", which also leads to the
				// default instance.
				if (t != null) {
					return t;
				}
			} catch (JsonParseException e) {
				LogUtil.w(TAG, "无法解析为 " + clazz.getSimpleName() + "：" + e.getMessage());
			} catch (RuntimeException e) {
				LogUtil.w(TAG, "无法解析为 " + clazz.getSimpleName() + "：" + e);
			}
		}
		return newDefault(clazz);
	}

	private static <T> T newDefault(Class<T> clazz) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			// setAccessible lets private no-arg constructors be used as well.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			return null;
		}
	}

}
