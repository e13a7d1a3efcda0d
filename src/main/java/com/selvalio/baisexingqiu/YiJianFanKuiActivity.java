/*
 * Feedback form: checks that both the feedback text and a phone number are filled, then submits
 * them with the logged-in user's phone number, id and token.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.DoFeekbackRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;

public class YiJianFanKuiActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_yijian,et_phone;//意见，电话
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijianfankui);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		et_yijian = (EditText) findViewById(R.id.et_yijian);
		et_phone = (EditText) findViewById(R.id.et_phone);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_submit:
			// Input is trimmed. break leaves the switch, so an empty field stops before any
			// request is made.
			String yijian = et_yijian.getText().toString().trim();
			if (TextUtils.isEmpty(yijian)) {
				ToastUtils.showTextToast(context,"意见不能为空");
				break;
			}

			// Checked only after the feedback text passes, so each tap shows at most one
			// validation toast.
			String phone = et_phone.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showTextToast(context,"手机号码不能为空");
				break;
			}

			CommonAPI.dofeekback(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					// A successful reply shows a success toast and closes the screen. Any other
					// reply shows a failure toast and leaves the form filled for another try.
					if (response.isOK()) {
						ToastUtils.showTextToast(context,"提交成功");
						finish();
					} else {
						ToastUtils.showTextToast(context,"提交失败");
					}
				}
			},new DoFeekbackRequest(MyApplication.getLoginResponse().getPhonenumber(),
					MyApplication.getLoginResponse().getId(),yijian,phone,MyApplication.getLoginResponse().getToken()));
			break;

		default:
			break;
		}
	}
}
