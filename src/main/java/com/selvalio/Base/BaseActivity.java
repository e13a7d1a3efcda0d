/*
 * Shared base for the app's activities. onCreate registers each instance with MyApplication and
 * onDestroy removes it. A touch outside the focused EditText hides the soft keyboard. The rest are
 * helpers for starting intents, showing toasts and showing dialogs. The loading and progress
 * dialogs are created on first use and then reused, so later calls only change text and show them
 * again.
 */
package com.selvalio.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.example.icongridview.LogUtil;
import com.selvalio.baisexingqiu.ActivityInviteContacts;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.DensityUtils;
import com.selvalio.utils.UIHelper;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;

public class BaseActivity extends FragmentActivity {
    private Dialog mBottomDialog;
    private PopupWindow mPopupWindow;
    private Dialog processDialog;

    private ProgressDialog mProgressDialog;
    /**
     * Set to this in onCreate, so it is null until then.
     */
    protected Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        MyApplication.getInstance().addActivity(this);
        LogUtil.d(this.getClass().getSimpleName() + "--创建了");

    }

    //用作点击软件盘外时隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked. The event always goes on to super, so
        // views still get it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                CommonUtil.hideKeyboard(BaseActivity.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] _Location = {0, 0};
            v.getLocationInWindow(_Location);
            int _Left = _Location[0];
            int _Top = _Location[1];
            int bottom = _Top + v.getHeight();
            int right = _Left + v.getWidth();
            // Strict comparisons count a touch exactly on the edge as outside. An EditText at
            // window position (100, 200) of size 300x80 keeps the keyboard for a touch at (150,
            // 250), but hides it for one at (50, 250).
            if (event.getX() > _Left && event.getX() < right && event.getY() > _Top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上
        return false;
    }

    /**
     * 查找
     *
     * @param pResID id
     */
    public <T extends View> T $(int pResID) {
        // The cast is unchecked because of erasure. A wrong type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) findViewById(pResID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * @Title: marketScore
     * @Description: 市场评分
     */
    public void marketScore() {
        Uri _Uri = Uri.parse("market://details?id=" + getPackageName());
        Intent _Intent = new Intent(Intent.ACTION_VIEW, _Uri);
        _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Without a store app to handle the market URI, startActivity throws; the catch shows
            // a hint instead.
            startActivity(_Intent);
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("请安装应用市场");
        }

    }

    /**
     * @param pShareTxt 分享信息
     * @Description:分享
     */
    public void share( String pShareTxt) {
        Intent _Share = new Intent();
        _Share.setAction(Intent.ACTION_SEND);
        _Share.setType("text/*");
        _Share.putExtra(Intent.EXTRA_TEXT, pShareTxt);
        // Not wrapped in try, so a device with no app for ACTION_SEND ends in an exception.
        startActivity(_Share);
    }

    /**
     * @param pTelPhoneNum
     * @Description: 显示拔掉框
     */
    public void showCallDialog(String pTelPhoneNum) {
        Uri _NumUri = Uri.fromParts("tel", pTelPhoneNum, null);
        Intent _DialIntent = new Intent(Intent.ACTION_DIAL, _NumUri);
        startActivity(_DialIntent);
    }

    /**
     * @param pUrl
     * @Description: 以浏览器的形式打开
     */
    public void showInBrowser(String pUrl) {
        Uri _ContentUrl = Uri.parse(pUrl);
        Intent _Intent = new Intent(Intent.ACTION_VIEW, _ContentUrl);
        startActivity(_Intent);
    }

    public void showLoading(String msg) {
        if (processDialog == null) {
            // The message is used only when the dialog is first built. Later calls show the same
            // dialog with its first text.
            processDialog = UIHelper.createLoadingDialog(context, msg);
        }
        processDialog.show();
    }

    public void dismissLoading() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    public void showMsg(String pMsg, int pShowTime) {
        Toast.makeText(this, pMsg, pShowTime).show();
    }

    public void showMsg(String pMsg) {
        Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
    }

    protected void showMsg(int pResID) {
        String pMsg = getString(pResID);
        Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
    }

    protected void openActivity(Class<?> pClass) {
        Intent _Intent = new Intent();
        _Intent.setClass(this, pClass);
        startActivity(_Intent);
    }

    protected void openActivity(Class<?> pClass, int pRequestCode) {
        Intent _Intent = new Intent();
        _Intent.setClass(this, pClass);
        // A request code of 0 or below starts the activity without expecting a result.
        if (pRequestCode > 0) {
            startActivityForResult(_Intent, pRequestCode);
        } else {
            startActivity(_Intent);
        }
    }

    protected void openActivity(Class<?> pClass, String pName, Serializable pValue, int pRequestCode) {
        Intent _Intent = new Intent();
        _Intent.putExtra(pName, pValue);
        _Intent.setClass(this, pClass);
        if (pRequestCode > 0) {
            startActivityForResult(_Intent, pRequestCode);
        } else {
            startActivity(_Intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected LayoutInflater getMyLayoutInflater() {
        LayoutInflater _LayoutInflater = LayoutInflater.from(this);
        return _LayoutInflater;
    }

    //解决AlertDialog不关闭的问题
    public void setAlertDialogIsClose(DialogInterface pDialogInterface, Boolean pIsClose) {
        try {
            // Uses reflection to set the mShowing field declared in the dialog's superclass to
            // pIsClose. Any lookup or access failure is caught and only printed.
            Field _Field = pDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            _Field.setAccessible(true);
            _Field.set(pDialogInterface, pIsClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected AlertDialog showCustomAlertDialog(View pView) {
        return new AlertDialog.Builder(this).setView(pView).show();
    }

    protected AlertDialog showAlertDialog(int pTitleResID, String pMessage, DialogInterface.OnClickListener pClickListener) {
        String _Title = getResources().getString(pTitleResID);
        return showAlertDialog(_Title, pMessage, pClickListener);
    }

    private AlertDialog showAlertDialog(String _Title, String pMessage, DialogInterface.OnClickListener pClickListener) {
        return new AlertDialog.Builder(this).setTitle(_Title).setMessage(pMessage)
                .setPositiveButton(R.string.btn_txt_sure, pClickListener)
                .setNegativeButton(R.string.btn_txt_cancel, null).show();
    }

    /**
     * @param pTitle     标题
     * @param pMessageId 信息
     */
    protected void showProgressDialog(int pTitle, int pMessageId) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setTitle(getString(pTitle));
        mProgressDialog.setMessage(getString(pMessageId));
        mProgressDialog.show();
    }

    /**
     * The same ProgressDialog as the other overloads, so any title set by an earlier call stays.
     */
    protected void showProgressDialog(String msg) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected void showProgressDialog(String title, String msg) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Also closes the popup and the bottom dialog if they are showing.
        dissmissPopWindow();
        dismissBottomDialog();
    }

    public void dissmissPopWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void dismissBottomDialog() {
        if (null != mBottomDialog && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }
    }

    /**
     * The View parameter lets layouts bind this through android:onClick.
     */
    public void backactivity(View v) {
        finish();
    }

    public void toInvite(View v){
        openActivity(ActivityInviteContacts.class);
    }

    //裁剪
    public void startPicCut(String pSrcPath, String pDstPath) {

        Intent intentCarema = new Intent("com.android.camera.action.CROP");
        intentCarema.setDataAndType(Uri.fromFile(new File(pSrcPath)), "image/*");
        intentCarema.putExtra("crop", true);
        intentCarema.putExtra("aspectX", 1);
        intentCarema.putExtra("aspectY", 1);
        int _Width = DensityUtils.dp2px(this, 50);
        // A 1:1 crop scaled to 500x500 and written as JPEG to pDstPath. With return-data false,
        // the image comes back only as that file.
        intentCarema.putExtra("outputX", 500);
        intentCarema.putExtra("outputY", 500);
        intentCarema.putExtra("return-data", false);
        intentCarema.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intentCarema.putExtra("noFaceDetection", true);
        intentCarema.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pDstPath)));
        // The result arrives in onActivityResult with request code 106.
        startActivityForResult(intentCarema, 106);
    }
}
