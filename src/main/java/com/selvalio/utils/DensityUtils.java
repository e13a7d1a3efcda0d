/*
 * Delegates dp-to-px conversion to ScreemHelper.dp2px, passing the context and value through
 * unchanged.
 */
package com.selvalio.utils;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class DensityUtils {

	private DensityUtils() {
	}

	/**
	 * dp 转 px
	 */
	public static int dp2px(Context context, float dpVal) {
		return ScreemHelper.dp2px(context, dpVal);
	}

}
