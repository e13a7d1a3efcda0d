/*
 * Builds a loading dialog entirely in code and guards showing and dismissing it against an
 * Activity that is finishing or gone. createLoadingDialog returns an unshown Dialog.
 * showLoadingDialog walks the dialog's context chain to find its Activity and skips showing when
 * that Activity is finishing. Both show and dismiss swallow runtime exceptions from a window that
 * no longer exists.
 */
package com.selvalio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 界面辅助：加载对话框与 Toast。
 * 加载对话框在代码里构建（转圈 + 文字，深色圆角背景），不依赖布局资源。
 */
public class UIHelper {

	private UIHelper() {
	}

	/**
	 * 创建加载对话框（可以按返回键取消），尚未显示
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		return createLoadingDialog(context, msg, true);
	}

	/**
	 * 创建加载对话框，尚未显示；点击对话框外部不会关闭
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
		// All sizes are converted from dp so the box scales with density; at density 2 the padding
		// is 40px and the minimum width 240px.
		int padding = ScreemHelper.dp2px(context, 20);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth(ScreemHelper.dp2px(context, 120));
		GradientDrawable background = new GradientDrawable();
		// An alpha of 0xCC makes the box about 80% opaque black, behind the white text.
		background.setColor(Color.argb(0xCC, 0x00, 0x00, 0x00));
		background.setCornerRadius(ScreemHelper.dp2px(context, 8));
		layout.setBackgroundDrawable(background);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tipText = new TextView(context);
		tipText.setText(msg);
		tipText.setTextColor(Color.WHITE);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tipText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = ScreemHelper.dp2px(context, 10);
		// A null or empty message hides the text view so only the spinner shows; a GONE view also
		// takes no space, margin included.
		if (msg == null || msg.length() == 0) {
			tipText.setVisibility(TextView.GONE);
		}
		layout.addView(tipText, textParams);

		Dialog loadingDialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView; requesting it afterwards
		// makes Dialog throw.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = loadingDialog.getWindow();
		if (window != null) {
			// A transparent window background leaves only the rounded dark box visible, without
			// the default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		loadingDialog.setCancelable(cancelable);
		// Touches outside never close the dialog whatever cancelable is; cancelable only governs
		// the back key.
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}

	/**
	 * 显示加载对话框；为 null、已显示或所在页面已结束时不做任何事
	 */
	public static void showLoadingDialog(Dialog dialog) {
		// A dialog that is already showing is left alone, so repeated calls do nothing.
		if (dialog == null || dialog.isShowing()) {
			return;
		}
		Context context = dialog.getContext();
		Activity activity = findActivity(context);
		if (activity != null && activity.isFinishing()) {
			return;
		}
		try {
			dialog.show();
		} catch (RuntimeException e) {
			// 页面已销毁时 show 会抛出 BadTokenException
		}
	}

	/**
	 * 关闭加载对话框；为 null 或未显示时不做任何事
	 */
	public static void dismissLoadingDialog(Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (RuntimeException e) {
			// 所在页面已销毁（窗口已分离）
		}
	}

	public static void showToast(Context context, String msg) {
		ToastUtils.showTextToast(context, msg);
	}

	/**
	 * Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until it reaches
	 * an Activity. A base context that is not a wrapper ends the loop with null.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof android.content.ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return null;
	}

}
