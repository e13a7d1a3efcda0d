/*
 * Edits the logged-in user's contact number. The field is prefilled with the login's telno, or
 * with its phone number when telno is empty. Save rejects blank input, then sends an
 * UpdateDoctorRequest that carries the login's phone number, id and token, with the entered text
 * passed to setPhonenumber. On an OK reply the text is stored as telno on the shared login
 * response and the screen closes.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.UpdateDoctorRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;

public class LianXiFangShiActivity extends BaseActivity implements OnClickListener {

    private EditText et_lianxifangshi;
    private ImageView iv_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxifangshi);
        et_lianxifangshi = (EditText) findViewById(R.id.et_lianxifangshi);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the phone
        // number.
        if (TextUtils.isEmpty(MyApplication.getLoginResponse().getTelno())) {
            et_lianxifangshi.setText(MyApplication.getLoginResponse().getPhonenumber());
        } else {
            et_lianxifangshi.setText(MyApplication.getLoginResponse().getTelno());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                et_lianxifangshi.setText("");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(et_lianxifangshi.getText().toString().trim())) {
                    ToastUtils.showTextToast(context, "联系方式不能为空");
                } else {
                    // The constructor gets the login's credentials; the next line then passes the
                    // entered, trimmed number to setPhonenumber.
                    UpdateDoctorRequest request = new UpdateDoctorRequest(MyApplication
                            .getLoginResponse().getPhonenumber(),
                            MyApplication.getLoginResponse().getId() + "",
                            MyApplication.getLoginResponse().getToken());
                    request.setPhonenumber(et_lianxifangshi.getText().toString().trim());
                    MeAPI.updatedoctor(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse response) {
                            // On failure the server's message is shown and the screen stays open
                            // for another try.
                            if (!response.isOK()) {
                                ToastUtils.showTextToast(context, response.getMessage());
                                return;
                            }
                            // Re-reads the field when the reply arrives, so the stored telno is
                            // whatever the field holds at that moment.
                            MyApplication.getLoginResponse().setTelno(
                                    et_lianxifangshi.getText().toString().trim());
                            finish();
                        }
                    }, request);
                }
                break;

            default:
                break;
        }
    }
}
