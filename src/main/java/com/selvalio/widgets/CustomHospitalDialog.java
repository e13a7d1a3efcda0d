/*
 * Builds a centered, nearly full-width dialog for entering a hospital's name and address, with a
 * city label. create() inflates customhospital_dialog and publishes its city TextView, two
 * EditTexts and two buttons through static fields. The window is then sized to the parent's width,
 * and the content is set narrower than the screen. Callers read the inputs and attach click
 * handlers through those static fields once create() returns. The statics always belong to the
 * most recently created dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.ScreemHelper;

public class CustomHospitalDialog extends Dialog {
    /**
     * Shared by every instance. Each create() call overwrites them with the newest dialog's views,
     * so reading hospitalNameEt returns the text of the last dialog built, not of any earlier one.
     */
    public static Button confirmBtn,cancelBtn;
    public static TextView cityTv;
    public static EditText hospitalNameEt,hospitalAddressEt;

    public CustomHospitalDialog(Context context) {
        super(context);
    }

    public CustomHospitalDialog(Context context, int name) {
        super(context, name);
    }
    protected CustomHospitalDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static CustomHospitalDialog create(Context context) {
        CustomHospitalDialog dialog = new CustomHospitalDialog(context,R.style.InputDialog);
        LayoutInflater infalter =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = infalter.inflate(R.layout.customhospital_dialog, null);
        // hos_city is a TextView. The city is shown or set by the caller, not typed into an input
        // field.
        cityTv=(TextView)v.findViewById(R.id.hos_city);
        hospitalNameEt=(EditText)v.findViewById(R.id.input_et);
        hospitalAddressEt=(EditText)v.findViewById(R.id.input_address);
        confirmBtn=(Button)v.findViewById(R.id.confirm_btn);
        cancelBtn=(Button)v.findViewById(R.id.cancel_btn);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is centered horizontally and vertically, and its height wraps the content.
        lp.gravity= Gravity.CENTER;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        int screen_w = ScreemHelper.getScreenWidth(context);
        // The content width is the screen width from ScreemHelper minus the value dp2px returns
        // for 20.
        int dialogWidth = screen_w - ScreemHelper.dp2px(context,20);
        android.view.ViewGroup.LayoutParams params =new android.view.ViewGroup.LayoutParams(dialogWidth,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The explicit params are needed because the view was inflated without a parent. Without
        // them the root's own layout width would be lost.
        dialog.setContentView(v,params);
        return dialog;
    }

}
