/*
 * Lets a user reset a forgotten password with a phone number, an SMS code and a new password
 * entered twice. getVarifyCode asks the server for a code and, on success, starts a 60-second
 * countdown on the code button. register checks the four fields, then calls the reset service on a
 * plain thread and returns to the UI thread to report the result. The same TextWatcher is attached
 * to all four fields and enables the next button only while none is empty. onDestroy cancels the
 * countdown so it stops updating the button after the screen is gone.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.RestClient;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.SendSecurityCodeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

public class FindBackPSWActivity extends BaseActivity implements TextWatcher {

	private EditText phone, psw, conpsw, varifycode;
	private TextView varifybtn, nextbtn;
	/**
	 * Values read from the fields on each submit; register sets them on the UI thread before the
	 * worker thread reads them.
	 */
	private String accountname, pswstr, pswstrcon, varifystr;
	private Dialog processDialog;
	/**
	 * Kept so onDestroy can cancel the running countdown.
	 */
	private AsyncTask<Object, Integer, Object> countdownTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findbackpsw);
		initView();
		initValiard();
		initListener();
	}

	private void initView() {
		phone = (EditText) $(R.id.phone);
		phone.addTextChangedListener(this);
		psw = (EditText) $(R.id.psw);
		psw.addTextChangedListener(this);
		conpsw = (EditText) $(R.id.conpsw);
		conpsw.addTextChangedListener(this);
		varifycode = (EditText) $(R.id.varifycode);
		varifycode.addTextChangedListener(this);
		varifybtn = (TextView) $(R.id.varify_btn);
		nextbtn = (TextView) $(R.id.next_btn);
	}

	private void initValiard() {
		
	}

	private void initListener() {
		
	}

	/**
	 * Only the phone field is checked here, since the code request needs nothing else; the button
	 * is disabled only once the server answers OK.
	 */
	public void getVarifyCode(View v) {
		// 获取验证码
		accountname = phone.getText().toString().trim();
		if (accountname == null || "".equals(accountname)) {
			UIHelper.showToast(FindBackPSWActivity.this, "手机号不能为空");
			phone.requestFocus();
			return;
		}
		// The dialog is stored in a field so the response callback can dismiss it.
		processDialog = UIHelper
				.createLoadingDialog(context, "获取验证码...", false);
		UIHelper.showLoadingDialog(processDialog);
		CommonAPI.sendsecuritycode(new HTTPHandler() {
			
			@Override
			public void onFinish(BaseResponse response) {
				UIHelper.dismissLoadingDialog(processDialog);
				if(response.isOK()){
					varifybtn.setEnabled(false);
					varifybtn.setText("已发送");
					// The countdown re-enables the button when it ends, which limits how often a
					// code can be requested.
					refreshGetCode();
				}else{
					ToastUtils.showTextToast(context, response.getMessage());
				}
			}
		}, new SendSecurityCodeRequest(accountname, "1", "0"));
	}

	/**
	 * Checks run in a fixed order: phone, password, password length, match with the confirmation,
	 * then code; the first failure shows its message, focuses that field and stops.
	 */
	public void register(View v) {
		// 下一步
		accountname = phone.getText().toString().trim();
		pswstr = psw.getText().toString().trim();
		pswstrcon = conpsw.getText().toString().trim();
		varifystr = varifycode.getText().toString().trim();
		if (accountname == null || "".equals(accountname)) {
			UIHelper.showToast(FindBackPSWActivity.this, "手机号不能为空");
			phone.requestFocus();
			return;
		}
		if (pswstr == null || "".equals(pswstr)) {
			UIHelper.showToast(FindBackPSWActivity.this, "密码不能为空");
			psw.requestFocus();
			return;
		}
		// Lengths 6 to 20 inclusive pass, so 5 or 21 characters are rejected.
		if (pswstr.length() < 6 || pswstr.length() > 20) {
			UIHelper.showToast(FindBackPSWActivity.this, "密码至少为6位");
			psw.requestFocus();
			return;
		}
		if (!pswstr.equals(pswstrcon)) {
			UIHelper.showToast(FindBackPSWActivity.this, "两次输入密码不一致");
			conpsw.requestFocus();
			return;
		}
		if (varifystr == null || "".equals(varifystr)) {
			UIHelper.showToast(FindBackPSWActivity.this, "验证码不能为空");
			varifycode.requestFocus();
			return;
		}
		processDialog = UIHelper
				.createLoadingDialog(context, "上传数据中...", false);
		UIHelper.showLoadingDialog(processDialog);
		// The reset call runs off the main thread, and every result is posted back with
		// runOnUiThread before the dialog or toasts are touched.
		new Thread() {
			public void run() {
				try {
					final String code = RestClient.resetpassword(accountname,
							pswstr, "1", varifystr);
					runOnUiThread(new Runnable() {
						public void run() {
							UIHelper.dismissLoadingDialog(processDialog);
							// The service result is read as a number: for example "0" counts as
							// success and closes the screen, while "2" shows the code-error
							// message.
							if (Integer.valueOf(code)>0) {
								showMsg("验证码错误");
							} else {
								showMsg("重置密码成功");
								finish();
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							UIHelper.dismissLoadingDialog(processDialog);
							showMsg("重置密码失败");
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Because one watcher serves every field, all four lengths are checked again on each edit
	 * rather than only the field that changed.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		boolean Sign1 = phone.getText().length() > 0;
		boolean Sign2 = psw.getText().length() > 0;
		boolean Sign3 = conpsw.getText().length() > 0;
		boolean Sign4 = varifycode.getText().length() > 0;
		if (Sign1 & Sign2 & Sign3 & Sign4) {
			nextbtn.setEnabled(true);
		} else {
			nextbtn.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 获取验证码维护
	 */
	private void refreshGetCode() {
		countdownTask = new AsyncTask<Object, Integer, Object>() {
			@Override
			protected void onProgressUpdate(Integer... values) {
				// Runs on the UI thread, so the button text can be changed here.
				varifybtn.setText("已发送:" + values[0] + "秒");
			}

			@Override
			protected void onPostExecute(Object result) {
				// AsyncTask calls this only when the loop finishes normally; after cancel it calls
				// onCancelled instead, so the button is not reset then.
				varifybtn.setText("获取验证码");
				varifybtn.setEnabled(true);
			}

			@Override
			protected Object doInBackground(Object... params) {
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
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onDestroy() {
		// The task is null until a code has been sent successfully.
		if (countdownTask != null) {
			countdownTask.cancel(true);
		}
		super.onDestroy();
	}
}
