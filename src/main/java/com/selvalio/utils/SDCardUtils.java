/*
 * Returns the absolute path of primary external storage through one static method.
 */
package com.selvalio.utils;

import android.os.Environment;

/**
 * SD 卡工具
 */
public class SDCardUtils {

	private SDCardUtils() {
	}

	/**
	 * 外部存储根目录的绝对路径（末尾没有分隔符）
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
