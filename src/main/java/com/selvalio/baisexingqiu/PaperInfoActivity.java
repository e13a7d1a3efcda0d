package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.SaveResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.utils.ToastUtils;

public class PaperInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_save;
    private TextView tv_self_info;
    private EditText et_self_info;
    private GetResumeResponse getResumeResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_info);
        findViewById(R.id.iv_back).setOnClickListener(this);
        getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("GetResumeResponse");
        boolean isMine = getIntent().getBooleanExtra("isMine", false);
        if (isMine) {
            tv_save = (TextView) $(R.id.tv_save);
            tv_save.setOnClickListener(this);
            tv_save.setVisibility(View.VISIBLE);
            et_self_info = (EditText) $(R.id.et_self_info);
            et_self_info.setText(getResumeResponse.getPaperInfo());
            et_self_info.setVisibility(View.VISIBLE);
            et_self_info.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String result = s.toString();
                    if (result.length() > 500) {
                        ToastUtils.showTextToast(context, "最多输入500字");
                        et_self_info.setText(result.substring(0, 500));
                        et_self_info.setSelection(500);
                    }
                }
            });
        } else {
            tv_self_info = (TextView) $(R.id.tv_self_info);
            tv_self_info.setText(getResumeResponse.getPaperInfo().trim());
            tv_self_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                SaveResumeRequest request = new SaveResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId() + "", MyApplication.getLoginResponse().getToken());
                if (TextUtils.isEmpty(et_self_info.getText().toString().trim())) {
                    request.setPaperInfo(" ");
                } else {
                    request.setPaperInfo(et_self_info.getText().toString().trim());
                }
                MeAPI.saveresume(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        if (!response.isOK()) {
                            ToastUtils.showTextToast(context, response.getMessage());
                            return;
                        }
                        getResumeResponse.setPaperInfo(et_self_info.getText().toString().trim());
                        finish();
                    }
                }, request);
                break;
            default:
                break;
        }
    }
}
