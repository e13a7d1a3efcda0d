/*
 * Lets a user reset a password with an SMS verification code. onCreate reads the account name and
 * a code from the intent, wires the submit button, and starts a 60-second countdown on the resend
 * button. getEntry checks the inputs and calls RestClient.resetpassword on a worker thread. That
 * call stores its reply in the shared code field and signals the handler with what 1 for a reply
 * or 2 for an exception. On the main thread the handler dismisses the loading dialog and reports
 * the outcome. When the countdown ends, the resend button calls maord to request a new SMS and
 * restarts the countdown.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.utils.UIHelper;

public class ModifyPasswordActivity extends BaseActivity {
	private EditText mMan;
	private EditText phone;
	private Button button;
	private Button yanzheng;
	private String message;
	private String code;
	private String accountname;
	private String securitycode;
	private Dialog processDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_modify_mm);
		securitycode=getIntent().getStringExtra("message");
		accountname=getIntent().getStringExtra("accountname");
		phone = (EditText) findViewById(R.id.phone);
		mMan = (EditText) findViewById(R.id.mMan);
		button = (Button) findViewById(R.id.button1);
		yanzheng = (Button) findViewById(R.id.textView1);
		Toast.makeText(this, "验证码："+securitycode, Toast.LENGTH_SHORT).show();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getEntry();
			}
		});	
		refreshGetCode();
	}

	private void getEntry() {
		final String newMima = mMan.getText().toString();
		final String codes = phone.getText().toString();
		// The code field is checked before the password, so only the first failing field gets the
		// toast and the focus.
		if (codes==null || "".equals(codes)) {
			UIHelper.showToast(this, "验证码不能为空");
			phone.requestFocus();
			return;
		}
		if (newMima==null || "".equals(newMima)) {
			UIHelper.showToast(this, "密码不能为空");
			mMan.requestFocus();
			return;
		}else
		if (newMima.length() < 6 || newMima.length()>20) {
			UIHelper.showToast(this, "密码至少为6位");
			mMan.requestFocus();
			return;
		}
		// The dialog is built on the first submit and reused afterwards.
		if (processDialog == null) {
			processDialog = UIHelper.createLoadingDialog(this, "正在提交");
		}
		processDialog.show();
	      new Thread() {
	            public void run() {
	                try {
	                	// code is written before message 1 is sent, so the handler reads the fresh
	                	// reply.
	                	code = RestClient.resetpassword(accountname, newMima, "1", codes);
	                	handler.sendEmptyMessage(1);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    handler.sendEmptyMessage(2);
	                }
	            };
	        }.start();	
	}

	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				processDialog.dismiss();
				// A positive number counts as a wrong verification code, and zero or below counts
				// as success. For example, "1" shows the error and "0" returns to MainActivity.
				if(Integer.valueOf(code)>0){
					UIHelper.showToast(ModifyPasswordActivity.this, "验证码错误");
				}
				else {
					UIHelper.showToast(ModifyPasswordActivity.this, "重置密码成功");
					Intent intent = new Intent(ModifyPasswordActivity.this,MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP removes the activities above an existing
					// MainActivity and reuses that instance instead of creating a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			} else if (msg.what == 2) {
				processDialog.dismiss();
				UIHelper.showToast(ModifyPasswordActivity.this, "提交失败，请检查网络");
			}

		}

	};
	
/**
 * 验证码延时处理
 */
	private void refreshGetCode() {
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onProgressUpdate(Integer... values) {
				// values[0] is the remaining seconds published by doInBackground.
				yanzheng.setText("验证码已发送： " + values[0] + "秒");
			}

			@Override
			protected void onPostExecute(Object result) {
				yanzheng.setEnabled(true);
				yanzheng.setText("重新发送");
				yanzheng.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Disabling the button stops further taps from sending another SMS and
						// starting a parallel countdown until this one finishes.
						yanzheng.setEnabled(false);
						maord();
						refreshGetCode();
					}
				});
			}

			@Override
			protected Object doInBackground(Object... params) {

				// The loop publishes 61 values, 60 down to 0, one second apart. A thrown sleep
				// breaks the loop early, but onPostExecute still re-enables the button.
				for (int i = 60; i >= 0; i--) {
					try {
						publishProgress(i);
						Thread.sleep(1000);
					} catch (Throwable e) {
						e.printStackTrace();
						break;
					}
				}
				return null;
			}

		}.execute();
	}
	
	private void maord() {
		// On success the server message is kept in message and shown. Failures are only printed.
		RestClient.sendSMS(accountname, "1", "0", new RestResult<String>() {
			@Override
			public void onSuccess(ResponseEntity<String> response) {
				System.out.println("" + response);
				message=response.getMessage();
				Toast.makeText(ModifyPasswordActivity.this, "验证码："+message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String error) {
				System.out.println("" + error);
			}
		});
	}
}
