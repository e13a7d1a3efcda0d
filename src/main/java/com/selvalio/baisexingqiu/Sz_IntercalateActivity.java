package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.text.TextUtils;

import cn.selvalio.entity.MyApplication;

import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.UpdateDoctorRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.utils.SPUtils;

/**
 * The older basic-information screen (基本信息设置, the row of ResumeActivity): the same screen as
 * BaseInfoActivity, except that the contact number is edited in Sz_Phone (extra "phonetools" =
 * the current number). Sz_Phone keeps the new number in SPUtils ("whyphonenumber") and comes back
 * here with CLEAR_TOP | SINGLE_TOP; the number is then saved through set/updatedoctor, as
 * LianXiFangShiActivity saves it.
 */
public class Sz_IntercalateActivity extends BaseInfoActivity {

    @Override
    protected void editPhone() {
        Intent intent = new Intent(this, Sz_Phone.class);
        intent.putExtra("phonetools", getPhone());
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String phone = (String) SPUtils.get(this, "whyphonenumber", "");
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        LoginResponse login = MyApplication.getLoginResponse();
        UpdateDoctorRequest request = new UpdateDoctorRequest(login.getPhonenumber(), login.getId() + "",
                login.getToken());
        request.setPhonenumber(phone);
        MeAPI.updatedoctor(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                if (response.isOK()) {
                    MyApplication.getLoginResponse().setTelno(phone);
                    showLoginInfo();
                } else {
                    showMsg(response.getMessage());
                }
            }
        }, request);
    }
}
