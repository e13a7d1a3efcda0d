/*
 * Shown when the account's authentication is about to expire or has expired. It reads the saved
 * LoginResponse, and if none is stored it opens MainActivity and finishes. Otherwise it shows the
 * avatar and one of two notices chosen by isovertime. It offers a button that opens
 * AuthenticationActivity and a continue button that goes to MyGuideActivity on first use and to
 * HomeActivity afterwards, closing this screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;

/**
 * 账号过期，重新认证
 */

public class UnAuthActivity extends BaseActivity {

    private TextView tv_info;
    private TextView tv_auth;
    private TextView tv_jixu;
    private XCRoundImageViewByXfermode iv_doctor_avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_auth);

        // Reads the login response stored under its simple class name as the key; null means
        // nothing is saved.
        LoginResponse loginResponse = SPUtils.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);

        iv_doctor_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_doctor_avatar);
        iv_doctor_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);

        // Without a saved login there is nothing to show, so the user is sent to MainActivity and
        // this screen closes.
        if(loginResponse == null){
            Intent intent = new Intent(this , MainActivity.class);
            startActivity(intent);
            finish();
        }else{

            MyApplication.getBitmapUtils(null).display(iv_doctor_avatar,  "http://server.example:8082/"  + loginResponse.getFaceimg());
            tv_info = (TextView) findViewById(R.id.tv_info);
            // Only "0" gives the about-to-expire notice; any other value, including null, gives
            // the expired notice.
            if("0".equals(loginResponse.getIsovertime())){
                tv_info.setText("您的账号即将过期，过期后\n将影响您的转接诊，请立刻前往认证");
            }else{
                tv_info.setText("您的账号试用期已过，将无法\n使用转接诊功能，请立刻前往认证");
            }
            tv_auth = (TextView) findViewById(R.id.tv_auth);
            tv_auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context , AuthenticationActivity.class);
                    // This screen is not finished here, so pressing back from authentication
                    // returns to it.
                    startActivity(intent);
                }
            });
            tv_jixu = (TextView) findViewById(R.id.tv_jixu);
            tv_jixu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到目标activity
                    boolean firstEnterHome = (Boolean) SPUtils.get(context, "firstEnterHome", true);
                    if(firstEnterHome){
                        // The flag is written before leaving, so every later press goes straight
                        // to HomeActivity.
                        SPUtils.put(context , "firstEnterHome" , false);
                        Intent intent = new Intent(context , MyGuideActivity.class);
                        intent.putExtra("tag", 1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context , HomeActivity.class);
                        startActivity(intent);
                    }

                    // Finishes in both branches, so back from the next screen does not return
                    // here.
                    finish();
                }
            });

        }

    }
}
