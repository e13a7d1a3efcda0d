package com.selvalio.utils;

import java.io.File;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;

/**
 * 调用系统相册、相机
 */
public class HardwareUtil {

	private HardwareUtil() {
	}

	/**
	 * 打开系统相册选一张图片，结果在 onActivityResult 的 data.getData() 中
	 */
	public static void openSystemAlbum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Asks for images from shared external media storage.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Intent content = new Intent(Intent.ACTION_GET_CONTENT);
			// The fallback accepts any openable image from a document provider.
			content.setType("image/*");
			content.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				activity.startActivityForResult(content, requestCode);
			} catch (ActivityNotFoundException e2) {
				ToastUtils.showTextToast(activity, "没有找到相册");
			}
		}
	}

	/**
	 * 打开系统相机拍照，照片写入 output
	 */
	public static void openSystemCamera(Activity activity, Uri output, int requestCode) {
		// The folder is created in advance because the camera app writes to this path and may not
		// create missing folders.
		if (output != null && ContentResolver.SCHEME_FILE.equals(output.getScheme()) && output.getPath() != null) {
			File parent = new File(output.getPath()).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// Android 7.0 起把 file:// Uri 交给其他应用会抛 FileUriExposedException，这里临时放开这项检查
		StrictMode.VmPolicy oldPolicy = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && output != null
				&& ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
			oldPolicy = StrictMode.getVmPolicy();
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showTextToast(activity, "没有找到相机");
		} finally {
			// The previous policy is restored in finally, whether the launch succeeded or threw.
			if (oldPolicy != null) {
				StrictMode.setVmPolicy(oldPolicy);
			}
		}
	}

}
