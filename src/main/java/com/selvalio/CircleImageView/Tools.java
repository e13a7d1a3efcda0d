/*
 * Reports external storage availability; only the fully mounted state counts, so read-only mounts
 * return false.
 */
package com.selvalio.CircleImageView;

import android.os.Environment;

public class Tools {
	/**
	 * 检测sdcard是否存在
	 * 
	 * @return true为存在
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}
}
