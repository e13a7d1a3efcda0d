/*
 * Screen-size helpers that read the Context's display metrics.
 */
package com.selvalio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreemHelper {

	private ScreemHelper() {
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dp2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 15dp at
		// density 1.5 is 22.5, plus 0.5 gives 23px.
		return (int) (dpValue * density + 0.5f);
	}

}
