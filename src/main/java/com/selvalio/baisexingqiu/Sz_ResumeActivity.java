/*
 * Shows a resume menu of eight rows, each of which opens its own editing screen. On creation it
 * fetches the logged-in user's resume, using the phone number, id and token from MyApplication's
 * login response. A loading dialog covers the request and is dismissed in its callback. On success
 * the response is kept in a static field; on failure the server message is toasted and the screen
 * closes.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

/**
 * Description: 简历首页. <br>
 */
@Deprecated
public class Sz_ResumeActivity extends BaseActivity {
    /**
     * Each row field is assigned once in onCreate and given a click listener that starts the
     * matching screen. None of them is read afterward in this class.
     */
    private RelativeLayout information; // 个人信息
    private RelativeLayout introduce; // 自我介绍；
    private RelativeLayout major; // 专业工作技能；
    private RelativeLayout language; // 所学语言；
    private RelativeLayout undergo; // 求学经历

    private RelativeLayout working_experience; // 工作经历
    private RelativeLayout refresher; // 进修经历
    private RelativeLayout socialPosition; // 社会职务

    /**
     * Created in onCreate, shown just before the resume request, and dismissed first thing in its
     * callback, on success or failure alike.
     */
    private Dialog uploadDialog; // 加载条
    /**
     * Set only when the fetch succeeds. Because it is static, it belongs to the class rather than
     * to one screen, so its value stays after this activity finishes and is replaced by the next
     * successful fetch.
     */
    public static GetResumeResponse getResumeResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jlsz_jlszi);
        uploadDialog = UIHelper.createLoadingDialog(this, "加载中……");
        // The back arrow simply finishes the screen; the rows below start new screens and leave
        // this one on the back stack.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        information = (RelativeLayout) findViewById(R.id.layoutre);
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, BaseInfoActivity.class);
                startActivity(intent);
            }
        });

        // 自我介绍；
        introduce = (RelativeLayout) findViewById(R.id.jiesao);
        introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Sz_ResumeActivity.this, SelfInfoActivity.class);
                startActivity(intent);
            }
        });

        // 专业工作技能；
        major = (RelativeLayout) findViewById(R.id.zuany);
        major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Sz_ResumeActivity.this, SkillActivity.class);
                startActivity(intent);
            }
        });

        // 所学语言；
        language = (RelativeLayout) findViewById(R.id.yuyan);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, LangActivity.class);
                startActivity(intent);
            }
        });

        // 求学经历；
        undergo = (RelativeLayout) findViewById(R.id.qxjl);
        undergo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Sz_ResumeActivity.this, Szo_Undergo.class);
                startActivity(intent);
            }
        });

        // 工作经历；
        working_experience = (RelativeLayout) findViewById(R.id.gzjy);
        working_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Sz_ResumeActivity.this, Szo_WorkingExperience.class);
                startActivity(intent);
            }
        });

        // 进修经历
        refresher = (RelativeLayout) findViewById(R.id.jxjl);
        refresher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Sz_ResumeActivity.this, Szo_Refresher.class);
                startActivity(intent);
            }
        });

        // 社会职务；
        socialPosition = (RelativeLayout) findViewById(R.id.shzw);
        socialPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Sz_ResumeActivity.this, Szo_SocialPosition.class);
                startActivity(intent);
            }
        });


        uploadDialog.show();

        // The login response is read three times. If getLoginResponse() returns null, the call
        // throws before any request is sent, so a session must exist when this screen opens.
        MeAPI.getresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                uploadDialog.dismiss();
                // A failed fetch closes the menu after showing the message, so the user is sent
                // back rather than left on a screen without resume data.
                if (response.isOK()) {
                    // The cast throws ClassCastException if the handler receives any other
                    // BaseResponse type.
                    getResumeResponse = (GetResumeResponse) response;
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                    finish();
                }


            }
        }, new GetResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication
                .getLoginResponse().getId(), MyApplication.getLoginResponse().getToken()));

    }
}
