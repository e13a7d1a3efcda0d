/*
 * Holds at most one loading dialog in a static field and builds two cached year lists for pickers.
 * showLoadingDialog closes the previous dialog before creating a new one. The year arrays are
 * built on the first request, and the same arrays are returned afterwards.
 */
package com.selvalio.utils;

import java.util.Calendar;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用工具：全局唯一的加载对话框、年份选择列表。
 */
public class Util {

	/** 年份列表的最早一年 */
	private static final int FIRST_YEAR = 1950;
	/** 结束年份列表中表示"到现在"的一项 */
	private static final String UNTIL_NOW = "至今";

	private static Dialog loadingDialog;
	private static String[] years;
	private static String[] endYears;

	private Util() {
	}

	/**
	 * 显示加载对话框（同一时间只有一个，前一个会先关闭）
	 */
	public static void showLoadingDialog(Context context, String msg, boolean cancelable) {
		// Closing first means a second call replaces the dialog instead of stacking a new one on
		// top.
		closeLoadingDialog();
		if (context == null) {
			return;
		}
		try {
			loadingDialog = UIHelper.createLoadingDialog(context, msg, cancelable);
			UIHelper.showLoadingDialog(loadingDialog);
		} catch (RuntimeException e) {
			loadingDialog = null;
		}
	}

	/**
	 * 关闭加载对话框；没有显示时什么也不做
	 */
	public static void closeLoadingDialog() {
		Dialog dialog = loadingDialog;
		// The field is cleared before dismissing, so the next show starts from null whatever
		// dismiss does.
		loadingDialog = null;
		UIHelper.dismissLoadingDialog(dialog);
	}

	/**
	 * 可选的年份（开始年份用）：从今年倒序到 1950 年。
	 * 滚轮的下标直接用来取这个数组，所以每次返回同样的内容。
	 */
	public static synchronized String[] getYearsToSelect() {
		if (years == null) {
			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			// The length counts both ends, thisYear − 1950 + 1; index i holds thisYear − i, so the
			// last entry is 1950.
			String[] list = new String[thisYear - FIRST_YEAR + 1];
			for (int i = 0; i < list.length; i++) {
				list[i] = String.valueOf(thisYear - i);
			}
			years = list;
		}
		return years;
	}

	/**
	 * 可选的结束年份："至今" 加上 getYearsToSelect() 的全部年份
	 */
	public static synchronized String[] getEndYearsToSelect() {
		if (endYears == null) {
			// End index i + 1 holds the same year as start index i, because "至今" takes index 0.
			String[] start = getYearsToSelect();
			String[] list = new String[start.length + 1];
			list[0] = UNTIL_NOW;
			System.arraycopy(start, 0, list, 1, start.length);
			endYears = list;
		}
		return endYears;
	}

}
