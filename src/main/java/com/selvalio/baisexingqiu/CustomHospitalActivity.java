package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.ToastUtils;

/**
 * 添加我的医院: lets the doctor type a hospital that is not in the province's list.
 * <p>
 * Started for result by ChooseHospitalActivity with extras "pname" (province name) and
 * "provinceId". On confirm it returns result code 128 with "hosp" (the typed name), "hospid" and
 * "provinceId", which ChooseHospitalActivity passes on unchanged to its own caller. The typed
 * hospital has no dictionary id (the client has no call that creates a hospital), so "hospid" is
 * -1, the same value the callers fall back to when no id is given; the name travels in "hosp".
 */
public class CustomHospitalActivity extends BaseActivity {

    /** Result code for "a value was chosen", as used by the hospital/school pickers. */
    private static final int RESULT_CODE_SET = 128;
    /** Id sent for a hospital typed by hand. */
    private static final long NO_HOSPITAL_ID = -1L;

    private EditText hospitalNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_hospital);
        TextView cityTv = $(R.id.hos_city);
        hospitalNameEt = $(R.id.input_et);
        String pname = getIntent().getStringExtra("pname");
        cityTv.setText(pname == null ? "" : pname);

        $(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        $(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void confirm() {
        String name = hospitalNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showTextToast(context, "请输入医院名称");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("hosp", name);
        intent.putExtra("hospid", NO_HOSPITAL_ID);
        intent.putExtra("provinceId", getIntent().getStringExtra("provinceId"));
        setResult(RESULT_CODE_SET, intent);
        finish();
    }
}
