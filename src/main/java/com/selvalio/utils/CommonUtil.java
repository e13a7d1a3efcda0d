/*
 * Small stateless helpers used across screens: checking the network, hiding the keyboard, sending
 * the user to this app's system settings to grant contacts permission, turning outpatient and
 * weekday codes into display text, formatting dates, and turning a bitmap into a Base64 JPEG
 * string. The code-to-text lookups map any out-of-range code to an empty string, except
 * getMonthstr, which falls back to the number itself.
 */
package com.selvalio.utils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用工具：网络、键盘、权限设置、门诊相关的文字、日期格式、图片转字符串。
 */
public class CommonUtil {

	/**
	 * Index 0 is Monday, so getWeek subtracts one from its 1-based input.
	 */
	private static final String[] WEEKS = { "每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日" };
	private static final String[] AMPM = { "上午", "下午" };
	/** 门诊类型，下标即类型编号 */
	private static final String[] TYPES = { "普通门诊", "专家门诊", "特需门诊", "专病门诊", "特约门诊", "无需挂号" };
	/** 支付方式，下标即编号 */
	private static final String[] WIPE_TYPES = { "医保", "非医保", "自费", "帮忙" };
	/** 出诊地点类型，编号 1~3 */
	private static final String[] OUTPATIENT_TYPES = { "门诊", "病房", "非医疗机构" };
	/**
	 * Holds month names only; callers add the word for "month".
	 */
	private static final String[] MONTHS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };

	private CommonUtil() {
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		// A missing ConnectivityManager and a missing permission both count as connected, so the
		// check never blocks a request it cannot judge.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			// 无法判断时让请求照常发出，由请求本身报告失败
			return true;
		}
		try {
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			// 缺少 ACCESS_NETWORK_STATE 权限
			return true;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			// When nothing has focus, the decor view's window token is used so the keyboard can
			// still be dismissed.
			view = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
		}
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 读取不到通讯录时，提示用户到本应用的系统设置页开启权限
	 */
	public static void toPermissionSet(final Context context) {
		if (context == null) {
			return;
		}
		// A dialog needs a live Activity window; any other context gets a toast and goes straight
		// to the settings page.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("未能读取到通讯录，请在设置中允许本应用读取通讯录")
					.setNegativeButton("取消", null)
					.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openAppSettings(context);
						}
					}).show();
		} else {
			ToastUtils.showTextToast(context, "请在设置中允许本应用读取通讯录");
			openAppSettings(context);
		}
	}

	private static void openAppSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package URI opens this app's own details page, where permissions can be changed.
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Falls back to the general settings screen when the app-details page cannot be
			// opened.
			Intent settings = new Intent(Settings.ACTION_SETTINGS);
			if (!(context instanceof Activity)) {
				settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(settings);
			} catch (ActivityNotFoundException ignored) {
				// 没有设置页可打开
			}
		}
	}

	/**
	 * 星期 1~7（周一~周日）→ "每周一"~"每周日"
	 */
	public static String getWeek(int week) {
		// getWeek(3) returns WEEKS[2], the Wednesday entry; 0 and 8 return an empty string.
		return week >= 1 && week <= 7 ? WEEKS[week - 1] : "";
	}

	/**
	 * 0 → "上午"，1 → "下午"
	 */
	public static String getAmPm(int ampm) {
		return ampm >= 0 && ampm < AMPM.length ? AMPM[ampm] : "";
	}

	/**
	 * 星期 1~7（周一~周日）→ Calendar.DAY_OF_WEEK（周日为 1，周一为 2）
	 */
	public static int getWeekInCalander(int week) {
		// The app numbers days Monday=1 to Sunday=7, while Calendar uses Sunday=1, so 1 maps to
		// Calendar.MONDAY (2) and 7 maps to Calendar.SUNDAY (1); other values give -1.
		switch (week) {
		case 1:
			return Calendar.MONDAY;
		case 2:
			return Calendar.TUESDAY;
		case 3:
			return Calendar.WEDNESDAY;
		case 4:
			return Calendar.THURSDAY;
		case 5:
			return Calendar.FRIDAY;
		case 6:
			return Calendar.SATURDAY;
		case 7:
			return Calendar.SUNDAY;
		default:
			return -1;
		}
	}

	/**
	 * 门诊类型：0 普通门诊、1 专家门诊、2 特需门诊、3 专病门诊、4 特约门诊、5 无需挂号
	 */
	public static String getTypeStr(int type) {
		return type >= 0 && type < TYPES.length ? TYPES[type] : "";
	}

	/**
	 * 支付方式：0 医保、1 非医保、2 自费、3 帮忙
	 */
	public static String getWipeTypeStr(int wipeType) {
		return wipeType >= 0 && wipeType < WIPE_TYPES.length ? WIPE_TYPES[wipeType] : "";
	}

	/**
	 * 出诊地点类型：1 门诊、2 病房、3 非医疗机构
	 */
	public static String getOutPatientTypeStr(int type) {
		// Codes here are 1-based, so type 1 reads OUTPATIENT_TYPES[0] and 0 gives an empty string.
		return type >= 1 && type <= OUTPATIENT_TYPES.length ? OUTPATIENT_TYPES[type - 1] : "";
	}

	/**
	 * null 或 "null" → ""，其余原样返回
	 */
	public static String getNotNullStr(String str) {
		// The literal text "null" is treated the same as a null reference.
		return str == null || "null".equals(str) ? "" : str;
	}

	/**
	 * 用于展示：null、"null" 或空白 → "未填写"
	 */
	public static String getNotNullStr2(String str) {
		return str == null || "null".equals(str) || str.trim().length() == 0 ? "未填写" : str;
	}

	/**
	 * 图片压缩为 JPEG（质量 80）后的 Base64 字符串
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// Base64.DEFAULT inserts line breaks into long output; the receiver must accept them.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bStream);
		return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 日期 → "yyyy-MM-dd"
	 */
	public static String calendar2String(Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		return format("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * 毫秒 → "yyyy-MM-dd HH:mm:ss"
	 */
	public static String Long2DateTimeStr(long millis) {
		// Uses the same pattern as Long2TimeStr, in the device's default time zone.
		return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
	}

	/**
	 * 毫秒 → 请求时间 "yyyy-MM-dd HH:mm:ss"（用作服务器查询的时间点，带上日期才不会跨天出错）
	 */
	public static String Long2TimeStr(long millis) {
		return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
	}

	/**
	 * 月份 1~12 → "一"~"十二"（后面由调用方加"月"）
	 */
	public static String getMonthstr(int month) {
		// Values outside 1 to 12 come back as their digits, for example 13 gives "13".
		return month >= 1 && month <= 12 ? MONTHS[month - 1] : String.valueOf(month);
	}

	private static String format(String pattern, Date date) {
		// A new SimpleDateFormat is built on each call because instances are not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

}
