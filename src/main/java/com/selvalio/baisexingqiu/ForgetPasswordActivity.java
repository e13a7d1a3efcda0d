/*
 * First step of password recovery. The user enters a phone number, which is checked against the
 * phone_expression pattern. If it passes, an SMS request is sent. On success, the server message
 * and the number are passed on to ModifyPasswordActivity and this screen closes. On failure, the
 * dialog is dismissed and the failure text is shown as a toast.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.utils.UIHelper;

import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity {
	private EditText phoneEdit;
	/**
	 * Message from the successful SMS response, passed to the next screen.
	 */
	private String message;
	private Button identifyingCode;
	private Dialog processDialog;
	/**
	 * Never read or written after it is set here.
	 */
	private boolean getCode = false;
	private ImageView fanh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_register_wjmm);
		phoneEdit = (EditText) findViewById(R.id.phone);
		identifyingCode = (Button) findViewById(R.id.button1);
		identifyingCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getCode();
			}
		});
		fanh = (ImageView) findViewById(R.id.fanh);
		fanh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// The text is not trimmed, so leading or trailing spaces make the pattern check fail.
		final String accountname = phoneEdit.getText().toString();
		Pattern p = Pattern.compile(getString(R.string.phone_expression));
		boolean isPhone = p.matcher(accountname).matches();
		// 手机验证
		if (accountname == null || "".equals(accountname)) {
			UIHelper.showToast(ForgetPasswordActivity.this, "手机号不能为空");
			phoneEdit.requestFocus();
			return;
		}
		if (!isPhone) {
			UIHelper.showToast(ForgetPasswordActivity.this, "手机号格式不正确");
			phoneEdit.requestFocus();
			return;
		}
		// The loading dialog is created on the first request and reused for later ones.
		if (processDialog == null) {
			processDialog = UIHelper.createLoadingDialog(this, "正在提交");
		}
		processDialog.show();
		RestClient.sendSMS(accountname, "1", "0", new RestResult<String>() {

					@Override
					public void onSuccess(ResponseEntity<String> response) {
						message = response.getMessage();
						Intent intent = new Intent(ForgetPasswordActivity.this,
								ModifyPasswordActivity.class);
						intent.putExtra("message", message);
						intent.putExtra("accountname", accountname);
						// The dialog is dismissed before the next screen starts, and finish
						// removes this screen so back skips it.
						processDialog.dismiss();
						startActivity(intent);
						finish();
					}

					@Override
					public void onFailure(String message) {
						processDialog.dismiss();
						UIHelper.showToast(ForgetPasswordActivity.this, message);
					}
				});
	}

}
