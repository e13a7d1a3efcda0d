/*
 * Builds a centered text-input dialog from the input_dialog layout. create() applies MyDialogStyle
 * and publishes the EditText and the two TextView buttons through static fields. It stretches the
 * window across the parent's width without setting an explicit content width. Callers read inputEt
 * and attach click handlers after create() returns.
 */
package com.selvalio.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;

/**
 * 弹出填写框Dialig
 */

public class InputDialog extends Dialog{

    /**
     * The fields are static, so a second create() call repoints them to the new dialog's views.
     */
    public static EditText inputEt;
    /**
     * The confirm and cancel controls are TextViews in this layout, not Buttons, so they must not
     * be cast to Button.
     */
    public static TextView confirmBtn,cancelBtn;
    public InputDialog(Context context) {
        super(context);
    }
    public InputDialog(Context context, int theme) {
        super(context, theme);
    }
    protected InputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public static InputDialog create(Context context) {
        InputDialog dialog = new InputDialog(context, R.style.MyDialogStyle);
        LayoutInflater infater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = infater.inflate(R.layout.input_dialog, null);
        confirmBtn=(TextView)layout.findViewById(R.id.confirm_btn);
        // The cancel view's id in the layout is tv_cancle, as spelled here.
        cancelBtn=(TextView)layout.findViewById(R.id.tv_cancle);
        inputEt=(EditText)layout.findViewById(R.id.input_et);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity= Gravity.CENTER;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Unlike the other dialogs, no LayoutParams are passed here, so the root's width comes
        // from the window and the inflated layout.
        dialog.setContentView(layout);
        return dialog;
    }


}
