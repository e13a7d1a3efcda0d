/*
 * Reports whether external storage is mounted by comparing the platform's storage state string
 * with the mounted constant.
 */
package bravara.CircleImageView;

import android.os.Environment;

/**
 * 保存图片用的工具类
 * 
 */
public class Tools {
	// 判断SDCard是否存在
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) { // 判断sdcard是否存在
			return true;
		} else {
			return false;
		}
	}
}
