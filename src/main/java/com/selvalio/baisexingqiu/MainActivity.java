/*
 * Login screen. Register and forgot-password links open their own activities. The login button
 * validates the trimmed account and password, shows a loading dialog, and sends both to
 * CommonAPI.login together with the push service's device token. On an OK reply with approve other
 * than "3", it opens the guide on the first entry ever, or the home screen otherwise, and then
 * closes itself.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.android.tpush.XGPushConfig;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.LoginRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

import java.util.regex.Pattern;

public class MainActivity extends BaseActivity {

    private EditText uname;
    private EditText mima;
    private Button log;
    private TextView register;
    private TextView forgetPassword;
    /**
     * Created on the first valid submit and reused on later attempts.
     */
    private Dialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dl_land_dl);
        // ButterKnife injection runs here, but the fields below are still bound by hand with
        // findViewById.
        ButterKnife.inject(this);
        register = (TextView) findViewById(R.id.zuce);
        uname = (EditText) findViewById(R.id.edietext);
        mima = (EditText) findViewById(R.id.edit);
        forgetPassword = (TextView) findViewById(R.id.textView1);
        register.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        DocRegisterActivity.class);
                startActivity(intent);
            }
        });
        forgetPassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        FindBackPSWActivity.class);
                startActivity(intent);
            }
        });
        log = (Button) findViewById(R.id.button1);
        log.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String accountname = uname.getText().toString().trim();
                final String password = mima.getText().toString().trim();
                Pattern pat = Pattern.compile(getString(R.string.phone_expression));
                pat.matcher(accountname);

                // Checks run in order: empty account, empty password, then a length outside 6 to
                // 20. A 5- or 21-character password fails the third check; each failure shows a
                // toast and focuses the field at fault.
                if (TextUtils.isEmpty(accountname)) {
                    UIHelper.showToast(context, "用戶名不能为空");
                    uname.requestFocus();
                } else if (TextUtils.isEmpty(password)) {
                    UIHelper.showToast(context, "密码不能为空");
                    mima.requestFocus();
                } else if (password.length() < 6 || password.length() > 20) {
                    UIHelper.showToast(context, "密码至少为6位");
                    mima.requestFocus();
                } else {
                    if (processDialog == null) {
                        processDialog = UIHelper.createLoadingDialog(context, "正在提交");
                    }
                    processDialog.show();
                    // The request carries the push token for this device along with the
                    // credentials.
                    CommonAPI.login(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            // The dialog is dismissed before the outcome is checked, so it closes
                            // on success and on failure alike.
                            processDialog.dismiss();
                            if (response.isOK()) {
                                String approve = ((LoginResponse) response).getApprove();
                                // An approve value of "3", in any case, blocks entry; the user
                                // stays on the login screen with a toast.
                                if ("3".equalsIgnoreCase(approve)) {
                                    ToastUtils.showTextToast(context, "对不起，您的身份认证失败");
                                } else {
                                    // The flag defaults to true and is set to false before the
                                    // guide starts, so only the first successful login opens
                                    // MyGuideActivity with tag 1, and later logins go to
                                    // HomeActivity.
                                    boolean firstEnterHome = (Boolean) SPUtils.get(context, "firstEnterHome", true);
                                    if (firstEnterHome) {
                                        SPUtils.put(context, "firstEnterHome", false);
                                        final Intent intent = new Intent(context, MyGuideActivity.class);
                                        final int tag = 1;
                                        intent.putExtra("tag", tag);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(MainActivity.this,
                                                HomeActivity.class);
                                        startActivity(intent);
                                    }
                                    // Closing the login screen after starting the next one means
                                    // back from there does not return to it.
                                    finish();
                                }
                            } else {
                                ToastUtils.showTextToast(context,
                                        response.getMessage());
                            }
                        }
                    }, new LoginRequest(accountname, password, XGPushConfig.getToken(getApplicationContext())));
                }
            }
        });

    }

}
