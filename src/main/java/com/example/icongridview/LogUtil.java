/*
 * Wraps android.util.Log behind the DEBUG switch. A null or empty tag becomes DEFAULT_TAG, and
 * String.valueOf turns a null message into "null".
 */
package com.example.icongridview;

import android.util.Log;

/**
 * 日志工具类。
 * 所有日志经由这里输出，DEBUG 关闭后不再打印；android.util.Log 不接受 null 的消息，这里替换成 "null"。
 */
public class LogUtil {

	/** 默认 tag */
	private static final String DEFAULT_TAG = "baisexingqiu";

	/** 调试开关，发布时改为 false 即可关闭全部日志 */
	private static final boolean DEBUG = true;

	private LogUtil() {
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(safeTag(tag), String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(safeTag(tag), String.valueOf(msg));
		}
	}

	private static String safeTag(String tag) {
		// An empty tag is treated the same as null.
		return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
	}
}
