/*
 * Keeps one Toast and the context it was made with in static fields. showTextToast switches to the
 * application context and runs show on the main thread, where those two fields are read and
 * written.
 */
package com.selvalio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类：复用同一个 Toast，连续提示时只更新文字，不会排起长队。
 * 可以在任意线程调用，非主线程时转到主线程显示。
 */
public class ToastUtils {

	private static Toast toast;
	private static Context toastContext;
	private static Handler mainHandler;

	private ToastUtils() {
	}

	public static void showTextToast(Context context, final String msg) {
		if (context == null) {
			return;
		}
		// Using the application context keeps toastContext the same across Activities, so the
		// cached Toast is reused.
		final Context appContext = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(appContext, msg);
		} else {
			// The lock ensures that concurrent first calls from worker threads create only one
			// Handler.
			synchronized (ToastUtils.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					show(appContext, msg);
				}
			});
		}
	}

	private static void show(Context appContext, String msg) {
		String text = msg == null ? "" : msg;
		// A new Toast is made only when none exists or the context differs; otherwise only the
		// text of the existing one is replaced.
		if (toast == null || toastContext != appContext) {
			toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
			toastContext = appContext;
		} else {
			toast.setText(text);
		}
		toast.show();
	}

}
