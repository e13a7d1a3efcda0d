/*
 * Collects a phone number and requests a security code for it. getCode checks the number against
 * the phone_expression pattern, shows a loading dialog and sends a SendSecurityCodeRequest through
 * CommonAPI. On success it opens RegisterActivity with the number as the accountname extra. The
 * back icon finishes the screen and the agreement text opens WebActivity.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.SendSecurityCodeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisteredActivity extends BaseActivity {
	//填写手机号码
	private EditText phoneEdit;
	//获取验证码
	private Button identifyingCode;

	//返回
	private ImageView fanh;
	private Dialog processDialog;
	private TextView tv_xieyi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_register_zc);
		//填写手机号码
		phoneEdit = (EditText) this.findViewById(R.id.phone);
		identifyingCode=(Button) findViewById(R.id.button1);
		//获取验证码
		identifyingCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getCode();
				
			}
		});
		fanh=(ImageView) findViewById(R.id.fanh);
		fanh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		tv_xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				startActivity(intent);
			}
		});

	}
	/**
	 * 获取验证码
	 */
	private void getCode() {
		// The number is read at click time and kept final, so the response callback forwards
		// exactly the text that was validated.
		final String accountname = phoneEdit.getText().toString();
		boolean boo = true;
		Pattern pattern = Pattern.compile(this.getString(R.string.phone_expression));
		Matcher matcher = pattern.matcher(accountname);
		/* 手机号 */
		if (null == accountname || "".equals(accountname)) {
			UIHelper.showToast(this, "手机号不能为空");
			phoneEdit.requestFocus();
			boo = false;
		} else if (!matcher.matches()) {
			UIHelper.showToast(this, "手机号输入不正确");
			phoneEdit.requestFocus();
			boo = false;
		}
		if (boo) {
			// The dialog is created on the first valid click and reused for later ones.
			if (processDialog == null) {
				processDialog = UIHelper.createLoadingDialog(this, "正在提交");
			}
			processDialog.show();
			CommonAPI.sendsecuritycode(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					// The dialog is dismissed before branching, so it closes on both outcomes.
					processDialog.dismiss();
					if (response.isOK()) {
						Intent in = new Intent(RegisteredActivity.this,
								RegisterActivity.class);
						in.putExtra("accountname", accountname);
						startActivity(in);
					} else {
						// The server's message is shown and the user stays on this screen to try
						// again.
						ToastUtils.showTextToast(
								RegisteredActivity.this.context,
								response.getMessage());
					}
				}
			}, new SendSecurityCodeRequest(accountname, "1", "1"));

		}

	}

}
