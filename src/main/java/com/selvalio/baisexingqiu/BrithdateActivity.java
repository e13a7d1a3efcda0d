/*
 * Lets the doctor type a birth date and save it to the server profile. Saving requires non-blank
 * text. It then builds an UpdateDoctorRequest from the phone number, id and token of the stored
 * login response, sets the trimmed date and sends it through MeAPI.updatedoctor. The callback
 * closes the screen on success, or shows the server message and keeps the screen open. The clear
 * icon only empties the field and sends nothing.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.UpdateDoctorRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;

public class BrithdateActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_brithdate;
    private ImageView iv_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brithdate);
        et_brithdate = (EditText) findViewById(R.id.et_brithdate);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // The text is trimmed first, so input made only of spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(et_brithdate.getText().toString().trim())) {
                    ToastUtils.showTextToast(context, "出生日期不能为空");
                } else {
                    // All three credentials come from the same login response; the numeric id is
                    // turned into a string by appending an empty string.
                    UpdateDoctorRequest updateRequest = new UpdateDoctorRequest(MyApplication.getLoginResponse().getPhonenumber()
                            , MyApplication.getLoginResponse().getId() + "", MyApplication.getLoginResponse().getToken());
                    // The trimmed text is sent as typed; no date format is checked here.
                    updateRequest.setBrithdate(et_brithdate.getText().toString().trim());
                    MeAPI.updatedoctor(new HTTPHandler() {
                        @Override
                        public void onFinish(BaseResponse baseResponse) {
                            // The screen closes once the server accepts; a refusal shows its message.
                            if (!baseResponse.isOK()) {
                                ToastUtils.showTextToast(context, baseResponse.getMessage());
                                return;
                            }
                            finish();
                        }
                    }, updateRequest);
                }
                break;
            case R.id.iv_clear:
                // Clearing only empties the field; nothing is sent until save is pressed again.
                et_brithdate.setText("");
                break;
            default:
                break;
        }
    }
}
