/*
 * Lets the user pick a sex on one screen and save it to the doctor's profile. Tapping either row
 * stores a code in a field and redraws the check marks; tapping save sends that code with the
 * logged-in account's phone number, id and token, and closes the screen only after the server
 * accepts it.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.UpdateDoctorRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;

public class SexActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private ImageView iv_select_nan;
	private ImageView iv_select_nv;
	/**
	 * Holds "0" or "1" once a row is tapped; stays null until then, which is what the save branch
	 * checks for.
	 */
	private String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		findViewById(R.id.ll_nan).setOnClickListener(this);
		findViewById(R.id.ll_nv).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		iv_select_nan = (ImageView) findViewById(R.id.iv_select_nan);
		iv_select_nv = (ImageView) findViewById(R.id.iv_select_nv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			// Saving is blocked until a row has been tapped, so an untouched screen sends no
			// request.
			if (TextUtils.isEmpty(sex)) {
				ToastUtils.showTextToast(context, "请选择性别");
			} else {
				// 保存
				UpdateDoctorRequest request = new UpdateDoctorRequest(
						MyApplication.getLoginResponse().getPhonenumber(), ""
								+ MyApplication.getLoginResponse().getId(),
						MyApplication.getLoginResponse().getToken());
				request.setSex(sex);
				// On a failed response the server's message is shown and the screen stays open so
				// the user can retry; only an OK response finishes it.
				MeAPI.updatedoctor(new HTTPHandler() {
					@Override
					public void onFinish(BaseResponse response) {
						if (!response.isOK()) {
							ToastUtils.showTextToast(context, response.getMessage());
							return;
						}
						SexActivity.this.finish();
					}
				}, request);
			}
			break;

		case R.id.ll_nan:
			sex = "0";
			setSex();
			break;
		case R.id.ll_nv:
			sex = "1";
			setSex();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows exactly one check mark for the stored code. INVISIBLE rather than GONE keeps both
	 * rows' layout unchanged; any value other than "0" or "1" leaves both marks as they are.
	 */
	private void setSex() {
		if ("0".equals(sex)) {
			iv_select_nan.setVisibility(View.VISIBLE);
			iv_select_nv.setVisibility(View.INVISIBLE);
		} else if ("1".equals(sex)) {
			iv_select_nan.setVisibility(View.INVISIBLE);
			iv_select_nv.setVisibility(View.VISIBLE);
		}
	}
}
