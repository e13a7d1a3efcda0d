/*
 * Registration screen for a doctor account. A shared text watcher enables the next button once all
 * four input fields are filled. One action asks the server for a verification code by phone
 * number, and register validates every input before posting it. Both server calls show a loading
 * dialog held in one field and close it in their callback. A successful code request locks the
 * code button and starts a background countdown that re-enables it, and onDestroy cancels that
 * countdown; a successful registration hands the phone number and password to the next screen and
 * closes this one.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.RegistDoctorRequest;
import com.selvalio.http.request.SendSecurityCodeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

public class DocRegisterActivity extends BaseActivity implements TextWatcher{
	private EditText phone,psw,conpsw,varifycode;
	private TextView varifybtn,nextbtn;
	
	private String accountname,pswstr,pswstrcon,varifystr;
	private Dialog processDialog;
	/**
	 * Kept so onDestroy can cancel the running countdown; it is reassigned on each successful code
	 * request.
	 */
	private AsyncTask<Object, Integer, Object> countdownTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initValiard();
		initListener();
	}

	private void initView(){
		phone=$(R.id.phone);
		// The activity itself watches all four fields, so an edit in any of them re-runs the
		// enable check in onTextChanged.
		phone.addTextChangedListener(this);
		psw=$(R.id.psw);
		psw.addTextChangedListener(this);
		conpsw=$(R.id.conpsw);
		conpsw.addTextChangedListener(this);
		varifycode=$(R.id.varifycode);
		varifycode.addTextChangedListener(this);
		varifybtn=$(R.id.varify_btn);
		nextbtn=$(R.id.next_btn);
	}
	
	private void initValiard(){
		
	}
	
	private void initListener(){
		
	}
	
	public void getVarifyCode(View v){
		accountname=phone.getText().toString().trim();
		// Only the phone number is checked here, after trimming, so a number made only of spaces
		// counts as empty.
		if(accountname==null||"".equals(accountname)){
			UIHelper.showToast(DocRegisterActivity.this,"手机号不能为空");
			phone.requestFocus();
		}else{
			processDialog = UIHelper.createLoadingDialog(context, "获取验证码...", false);
			UIHelper.showLoadingDialog(processDialog);
			CommonAPI.sendsecuritycode(new HTTPHandler() {
				
				@Override
				public void onFinish(BaseResponse response) {
					UIHelper.dismissLoadingDialog(processDialog);
					if(response.isOK()){
						// The button stays disabled until the countdown's onPostExecute re-enables
						// it, which blocks repeat requests while the countdown runs.
						varifybtn.setEnabled(false);
						varifybtn.setText("已发送");
						refreshGetCode();
					}else{
						ToastUtils.showTextToast(context, response.getMessage());
					}
				}
			}, new SendSecurityCodeRequest(accountname, "1", "1"));
		}
	}
	
	
	public void register(View v){
		accountname=phone.getText().toString().trim();
		pswstr=psw.getText().toString().trim();
		pswstrcon=conpsw.getText().toString().trim();
		varifystr=varifycode.getText().toString().trim();
		if(accountname==null||"".equals(accountname)){
			UIHelper.showToast(DocRegisterActivity.this,"手机号不能为空");
			phone.requestFocus();
		}else{
			if(pswstr==null||"".equals(pswstr)){
				UIHelper.showToast(DocRegisterActivity.this,"密码不能为空");
				psw.requestFocus();
			}else{
				// Accepted length is 6 to 20 inclusive after trimming; a 5-character or a
				// 21-character password is rejected with the same message.
				if(pswstr.length()<6||pswstr.length()>20){
					UIHelper.showToast(DocRegisterActivity.this, "密码至少为6位");
					psw.requestFocus();
				}else{
					// The confirmation is compared after trimming too, so trailing spaces in
					// either field do not cause a mismatch.
					if(!pswstr.equals(pswstrcon)){
						UIHelper.showToast(DocRegisterActivity.this,"两次输入密码不一致");
						conpsw.requestFocus();
					}else{
						if(varifystr==null||"".equals(varifystr)){
							UIHelper.showToast(DocRegisterActivity.this,"验证码不能为空");
							varifycode.requestFocus();
						}else{
							processDialog = UIHelper.createLoadingDialog(context, "上传数据中...", false);
							UIHelper.showLoadingDialog(processDialog);
							CommonAPI.registdoctor(new HTTPHandler() {
								
								@Override
								public void onFinish(BaseResponse response) {
									UIHelper.dismissLoadingDialog(processDialog);
									if(response.isOK()){
										Intent intent=new Intent(DocRegisterActivity.this, InformationActivity.class);
										intent.putExtra("accountname", accountname);
										intent.putExtra("password", pswstr);
										startActivity(intent);
										// Finishing removes this screen from the back stack, so
										// going back from the next screen does not return here.
										finish();
									}else{
										ToastUtils.showTextToast(context, response.getMessage());
									}
								}
							}, new RegistDoctorRequest(accountname,pswstr,varifystr));
							
						}
					}
				}
			}
		}
	}
	public void toProtocol(View v){
		
		Intent intent=new Intent(context,WebActivity.class);
		startActivity(intent);
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// These lengths are untrimmed, so a field holding only spaces still enables the button;
		// register then rejects that field after trimming.
		boolean Sign1=phone.getText().length() >0;
		boolean Sign2=psw.getText().length() >0;
		boolean Sign3=conpsw.getText().length() >0;
		boolean Sign4=varifycode.getText().length() >0;
		// Single & evaluates all four flags; the button is enabled only when every field holds at
		// least one character.
		if(Sign1&Sign2&Sign3&Sign4){
			nextbtn.setEnabled(true);
		}else{
			nextbtn.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	// Counts down 60 seconds on the code button before it can be used again
	private void refreshGetCode(){
		// Runs on the thread-pool executor instead of the default serial one, so the countdown
		// does not hold up other AsyncTasks for its whole run.
		countdownTask = new AsyncTask<Object, Integer, Object>(){

			@Override
			protected void onProgressUpdate(Integer... values) {
				// Runs on the UI thread with each value passed to publishProgress, so the label
				// steps 60, 59, and so on down to 0 seconds.
				varifybtn.setText("已发送:"+values[0]+"秒");
			}

			@Override
			protected void onPostExecute(Object result) {
				varifybtn.setText("获取验证码");
				varifybtn.setEnabled(true);
			}

			@Override
			protected Object doInBackground(Object... params) {
				int i=60;
				while(i>=0){
					try {
						publishProgress(i);
						Thread.sleep(1000);
						i--;
					} catch (Throwable e) {
						e.printStackTrace();
						return null;
					}
				}
				return null;
			}
			
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	

	@Override
	protected void onDestroy() {
		if (countdownTask != null) {
			// Stops the countdown so its callbacks do not keep updating views of a destroyed
			// activity.
			countdownTask.cancel(true);
		}
		super.onDestroy();
	}
}
