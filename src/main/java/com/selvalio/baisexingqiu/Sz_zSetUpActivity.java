/*
 * Settings screen with three server-backed switches, an about link and logout. On creation it
 * fetches the user's settings, sets each checkbox from its flag, and only then attaches the check
 * listener, so filling in the boxes sends no update. Every later toggle sends an update, and a
 * rejected update reverts the box without sending another request. Logout, after confirmation,
 * clears the stored token and the in-memory login, starts MainActivity, closes the database and
 * finishes the application's tracked activities.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.DB.DbOpenHelper;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetMySettingRequest;
import com.selvalio.http.request.UpdateMySettingRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetMySettingResponse;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

/**
 * One instance is both the click listener for back, about and logout and the check listener for
 * all three boxes, so each callback tells its sources apart by view id.
 */
public class Sz_zSetUpActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The boxes stand for the cantransfer, canshare and canfree flags in that order; checked means
     * "1" and unchecked means "0".
     */
    private CheckBox cboxnan;
    private CheckBox cboxnantwo;
    private CheckBox cboxnanther;
    private RelativeLayout rl_root;
    private Dialog uploadDialog; // 加载条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sz_zzsz);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);

        cboxnan = (CheckBox) findViewById(R.id.cboxnan);
        cboxnantwo = (CheckBox) findViewById(R.id.cboxnantwo);
        cboxnanther = (CheckBox) findViewById(R.id.cboxnanther);

        uploadDialog = UIHelper.createLoadingDialog(this, "加载中……");
        // Shown before the settings request and dismissed first in its callback, whatever the
        // result.
        uploadDialog.show();

        MeAPI.getmysetting(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                uploadDialog.dismiss();
                if (response.isOK()) {
                    GetMySettingResponse getMySettingResponse = (GetMySettingResponse) response;

                    // Only the exact string "1" checks a box; "0", any other text or null leaves
                    // it unchecked, since "1".equals(null) is false. For example, getCanshare()
                    // returning "1" and getCanfree() returning "0" checks cboxnantwo and clears
                    // cboxnanther.
                    if ("1".equals(getMySettingResponse.getCantransfer())) {
                        cboxnan.setChecked(true);
                    } else {
                        cboxnan.setChecked(false);
                    }

                    if ("1".equals(getMySettingResponse.getCanshare())) {
                        cboxnantwo.setChecked(true);
                    } else {
                        cboxnantwo.setChecked(false);
                    }
                    if ("1".equals(getMySettingResponse.getCanfree())) {
                        cboxnanther.setChecked(true);
                    } else {
                        cboxnanther.setChecked(false);
                    }
                } else {
                    // On failure the boxes keep their layout state, but the listeners below are
                    // still attached, so toggles made afterwards do send updates.
                    ToastUtils.showTextToast(context, response.getMessage());
                }

                // 初始状态设置完后再监听，避免触发更新请求
                cboxnan.setOnCheckedChangeListener(Sz_zSetUpActivity.this);
                cboxnantwo.setOnCheckedChangeListener(Sz_zSetUpActivity.this);
                cboxnanther.setOnCheckedChangeListener(Sz_zSetUpActivity.this);

            }
        }, new GetMySettingRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getToken()));

    }


    @Override
    public void onClick(View v) {
        // Ids other than the three handled ones fall through with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_about:
                Intent intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                showWindow();
                break;
        }


    }


    /**
     * Each toggle sends one update request carrying the login credentials and only the flag for
     * that box. If the server rejects it, a message is shown and the box returns to its previous state.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        // buttonView and isChecked are final because each anonymous HTTPHandler captures them and
        // hands them to handleUpdateResult when the request ends.
        switch (buttonView.getId()) {
            case R.id.cboxnan:

                // A new request is built for each toggle from the current login response; if
                // getLoginResponse() returns null, this throws before anything is sent.
                UpdateMySettingRequest request = new UpdateMySettingRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getToken());

                // Checked maps to "1" and cleared maps to "0"; the same mapping is used for all
                // three flags.
                if (isChecked) {// 勾上:是
                    request.setCantransfer("1");

                } else {
                    request.setCantransfer("0");
                }

                MeAPI.updatemysetting(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        handleUpdateResult(response, buttonView, isChecked);
                    }
                }, request);
                break;

            case R.id.cboxnantwo:
                UpdateMySettingRequest requestTwo = new UpdateMySettingRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getToken());

                if (isChecked) {// 勾上:是
                    requestTwo.setCanshare("1");

                } else {
                    requestTwo.setCanshare("0");
                }

                MeAPI.updatemysetting(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        handleUpdateResult(response, buttonView, isChecked);
                    }
                }, requestTwo);
                break;
            case R.id.cboxnanther:

                UpdateMySettingRequest requestThr = new UpdateMySettingRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getToken());

                if (isChecked) {// 勾上:是
                    requestThr.setCanfree("1");
                } else {
                    requestThr.setCanfree("0");
                }

                MeAPI.updatemysetting(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        handleUpdateResult(response, buttonView, isChecked);
                    }
                }, requestThr);
                break;
        }
    }

    /**
     * Nothing is done on success because the box already shows the new state. On failure the
     * listener is detached before setChecked(!isChecked), so the revert does not re-enter
     * onCheckedChanged and send a second request; the listener is then reattached. Example:
     * checking cboxnan sends cantransfer "1"; if the server rejects it, the message is toasted and
     * the box is cleared silently.
     */
    private void handleUpdateResult(BaseResponse response, CompoundButton buttonView, boolean isChecked) {
        if (!response.isOK()) {
            ToastUtils.showTextToast(context, response.getMessage());
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(!isChecked);
            buttonView.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Logout is confirmed by a dialog. Nothing is cleared until the positive button is pressed,
     * and the negative button only dismisses the dialog.
     */
    private void showWindow() {
        // 退出提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要退出登录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()// 退出按钮
        {
            public void onClick(DialogInterface dialog, int i) {
                // The stored token is emptied and the login response set to null first, so no
                // session survives. MainActivity is started before the database is closed and
                // finishAllActivity ends the screens the application tracks.
                SPUtils.settoken(context, "");
                MyApplication.setLoginResponse(null);
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);

                DbOpenHelper.closeDB();
                MyApplication.getInstance().finishAllActivity();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()// 取消按钮
        {
            public void onClick(DialogInterface dialog, int i) {

                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    // 恢复窗口不透明
    private void ondismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
}
