/*
 * Builds a centered, nearly full-width confirm-delete dialog from the confirm_delete_dialog
 * layout. create() inflates the layout, stores its confirm and cancel buttons in static fields,
 * and sets the window and content sizes. Callers attach their click handlers through those static
 * fields after create() returns.
 */
package com.selvalio.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.ScreemHelper;

/**
 * 确认删除的Dialog控件
 */

public class ConfirmDeleteDialog extends Dialog{

    /**
     * These are static, so every call to create() replaces them with the buttons of the newest
     * dialog. A handler set before a later create() call stays on the older dialog's buttons.
     */
    public static Button confirmBtn,cancelBtn;

    public ConfirmDeleteDialog(Context context) {
        super(context);
    }

    public ConfirmDeleteDialog(Context context, int name) {
        super(context, name);
    }
    protected ConfirmDeleteDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static ConfirmDeleteDialog create(Context context) {
        // The InputDialog style is applied here, in the constructor, because a theme cannot be
        // changed after the Dialog is built.
        ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(context, R.style.InputDialog);
        LayoutInflater infalter =(LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = infalter.inflate(R.layout.confirm_delete_dialog, null);
        confirmBtn=(Button)v.findViewById(R.id.confirm_btn);
        cancelBtn=(Button)v.findViewById(R.id.cancel_btn);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is centered and spans the parent's width, and its height follows the content.
        lp.gravity= Gravity.CENTER;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        int screen_w = ScreemHelper.getScreenWidth(context);
        // The content is narrower than the screen width by the amount dp2px returns for 20.
        int dialogWidth = screen_w - ScreemHelper.dp2px(context,20);
        android.view.ViewGroup.LayoutParams params =new android.view.ViewGroup.LayoutParams(dialogWidth,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passing params makes the inflated root use dialogWidth, because it was inflated with a
        // null parent and has no layout params of its own.
        dialog.setContentView(v,params);
        return dialog;
    }

}
