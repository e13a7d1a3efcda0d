/*
 * Second registration step: it takes the account name from the launching Intent, checks the
 * security code and password, and sends them with CommonAPI.registdoctor. A successful reply opens
 * InformationActivity with the account name and password. A 60-second countdown on the code button
 * starts as soon as the screen opens. Only when it finishes does the button get a click listener,
 * which restarts the countdown and asks CommonAPI.sendsecuritycode for a new code. onDestroy
 * cancels whichever countdown is running.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.RegistDoctorRequest;
import com.selvalio.http.request.SendSecurityCodeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

public class RegisterActivity extends BaseActivity {
	private EditText mima;
	private EditText verification;
	private Button entry;
	private ImageView fanh;
	private String accountname;
	private Button yanzheng;
	private Dialog processDialog;
	/**
	 * Holds the most recent countdown so onDestroy can cancel it; each call to refreshGetCode
	 * replaces it.
	 */
	private AsyncTask<Object, Integer, Object> countdownTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_register_zctwo);
		// Used in both the registration request and the resend request.
		accountname=getIntent().getStringExtra("accountname");
		
		
		entry=(Button) findViewById(R.id.button1);
		mima=(EditText) findViewById(R.id.editte);
		verification=(EditText) findViewById(R.id.yhname);
		yanzheng=(Button) findViewById(R.id.textView1);
		
		entry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				register();

			}
		});
		
		
		fanh = (ImageView) findViewById(R.id.fanh);
		fanh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The button has no click listener until this first countdown ends, so a new code cannot
		// be requested before then.
		refreshGetCode();
	}
	
	/**
	 * Checks run in order and the first failure shows a toast, focuses its field and sends
	 * nothing; for example code "123" fails the length check, and password "abc12" (5 characters)
	 * fails the 6 to 20 range.
	 */
	private void register() {
		
		String codes= verification.getText().toString();
		// Declared final so the callback below can put it into the Intent.
		final String password  = mima.getText().toString();

		if (TextUtils.isEmpty(codes)) {
			UIHelper.showToast(this, "验证码不能为空");
			verification.requestFocus();
		} else if (codes.length() !=4) {
			UIHelper.showToast(this, "请输入4位数的验证码");
			verification.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			UIHelper.showToast(this, "密码不能为空");
			mima.requestFocus();
		} else if (!(password.length()>=6&&password.length()<=20)) {
			UIHelper.showToast(this, "密码至少为6位");
			mima.requestFocus();
		} else {
			
			processDialog = UIHelper.createLoadingDialog(context, "载入中...", false);
			UIHelper.showLoadingDialog(processDialog);

			CommonAPI.registdoctor(new HTTPHandler(){
				@Override
				public void onFinish(BaseResponse response) {
					// The dialog is dismissed before the result is checked, so it closes on
					// success and failure alike.
					UIHelper.dismissLoadingDialog(processDialog);
					if(response.isOK()){
						
						Intent intent = new Intent(RegisterActivity.this,
								InformationActivity.class);
						intent.putExtra("accountname", accountname);
						intent.putExtra("password", password);
						startActivity(intent);
					} else {
						ToastUtils.showTextToast(context, response.getMessage());
					}
				}
			}, new RegistDoctorRequest(accountname,  password,codes)); 
		
		}
	
	}
	
	
	@Override
	protected void onDestroy() {
		if (countdownTask != null) {
			// cancel(true) interrupts the sleep in doInBackground, whose catch ends the loop; a
			// cancelled AsyncTask does not run onPostExecute, so no resend listener is installed.
			countdownTask.cancel(true);
		}
		super.onDestroy();
	}
	
	// 60秒倒计时，结束后可重新发送验证码
	private void refreshGetCode() {
		countdownTask = new AsyncTask<Object, Integer, Object>(){
			@Override
			protected void onProgressUpdate(Integer... values) {
					// values[0] is the number of seconds left, published by doInBackground.
					yanzheng.setText("验证码已发送： " + values[0] + "秒");
			}
			
			// Runs once the count reaches the end, re-enabling the button and making it a resend
			// button.
			protected void onPostExecute(Object result) {
				yanzheng.setText("重新发送");
				yanzheng.setEnabled(true);
				yanzheng.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Disabled so extra taps during the new countdown start no more timers or
						// requests; the next onPostExecute enables it again.
						yanzheng.setEnabled(false);
						refreshGetCode();
						CommonAPI.sendsecuritycode(new HTTPHandler(){
							@Override
							public void onFinish(BaseResponse response) {
								
								// Success needs no action because the countdown is already
								// running.
								if(response.isOK()){
					
								} else {
									ToastUtils.showTextToast(context, response.getMessage());
								}
							}
							
							
						}, new SendSecurityCodeRequest(accountname,"1","1"));
					}
				});
			}
			
			
			@Override
			protected Object doInBackground(Object... params) {
				// Publishes 60 down to 0 inclusive, 61 values, with a one-second sleep after each,
				// so the count takes about 61 seconds.
				int n = 60;
				while (n >= 0) {
					try {
						this.publishProgress(Integer.valueOf(n));
						Thread.sleep(1000L);
					} catch (Throwable e) {
						e.printStackTrace();
						break;
					}
					n--;
				}
				return null;
			}
		}.execute();
	}
	
}
