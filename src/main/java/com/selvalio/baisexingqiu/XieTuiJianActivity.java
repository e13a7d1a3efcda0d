/*
 * Lets the user write a recommendation for the person identified by writeto. It sends the text
 * with the logged-in user's phone number, id and token, and closes on success.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.RenMaiAPI;
import com.selvalio.http.request.WriteendorsementRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;

public class XieTuiJianActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_tuijian;//推荐
	/**
	 * Target id. Tag "0" supplies it as the string extra doctorid, parsed with Long.parseLong. Tag
	 * "1" supplies the long extra writeto, defaulting to 0. Any other tag leaves it at 0.
	 */
	private long writeto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xietuijian);
		if ("0".equals(getIntent().getStringExtra("tag"))){
			writeto = Long.parseLong(getIntent().getStringExtra("doctorid"));
		}else if ("1".equals(getIntent().getStringExtra("tag"))){
			writeto = getIntent().getLongExtra("writeto",0);
		}
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		et_tuijian = (EditText) findViewById(R.id.et_tuijian);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_send://发送
			// Trimmed, so whitespace-only text counts as empty and is rejected before any request.
			String notes = et_tuijian.getText().toString().trim();

			if (TextUtils.isEmpty(notes)) {
				ToastUtils.showTextToast(context,"请填写推荐内容");
				return;
			}

			RenMaiAPI.writeendorsement(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					// Only a successful reply closes the screen. Otherwise the page stays open
					// with no message.
					if (response.isOK()) {
						ToastUtils.showTextToast(context,"发送成功");
						finish();
					}
				}
			},new WriteendorsementRequest(MyApplication.getLoginResponse().getPhonenumber(),
					MyApplication.getLoginResponse().getId(),writeto,notes,MyApplication.getLoginResponse().getToken()));

			break;

		default:
			break;
		}
	}
}
