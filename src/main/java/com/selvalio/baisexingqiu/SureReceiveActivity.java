/*
 * Confirms acceptance of an order. The screen shows the patient's wanted time appended to the
 * layout's label, reads the account name, token and doctor id from SPUtils, and takes the order id
 * from the intent. The confirm button checks that the visit time and hospital address are filled,
 * splits the time text into a "year-month-day hour:minute:00" form, and shows a loading dialog.
 * Two Handlers parse a server reply given as a JSON string in msg.obj. Code "0" shows a success
 * message and closes the screen; the accept handler also sends the "closeComeDoc" broadcast first.
 * Any other code shows the reply's message.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SureReceiveActivity extends BaseActivity implements View.OnClickListener{

	private TextView btn;
	private Handler handler;
	private String sorderid;
	private TextView rec_times;
	private TextView hospital_address;
	private TextView price;
	private TextView patwanttime;
	private String doctorid;
	private String token;
	private String accountname;
	private String outpatientplace;
	private String outpatienthospital;
	private LinearLayout messagell;
	private TextView address;
	private Dialog progressDialog;
	private LinearLayout rectimedetailsll;
	/**
	 * Same reply handling as the accept handler, but with a time-and-place-change success message
	 * and no broadcast.
	 */
	private Handler h1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			UIHelper.dismissLoadingDialog(progressDialog);
			// msg.obj must be non-null here, since toString is called before any check; an empty
			// string is ignored after the dialog is dismissed.
			String result = msg.obj.toString();
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject obj = new JSONObject(result);
					// getString throws when "code" or "message" is missing; the exception is only
					// printed, and the loading dialog is already dismissed above.
					String code = obj.getString("code");
					String message = obj.getString("message");
					if ("0".equals(code)) {
						Util.closeLoadingDialog();
						showMsg("修改时间地点成功");
						finish();
					} else {
						Util.closeLoadingDialog();
						showMsg(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doreceive);
		rectimedetailsll = (LinearLayout)$(R.id.rectimedetailsll);
		messagell = (LinearLayout)$(R.id.messagell);
		rec_times = (TextView)$(R.id.rec_times);
		hospital_address = (TextView)$(R.id.hospital_address);
		address = (TextView)$(R.id.address);
		price = (TextView)$(R.id.price);
		patwanttime = (TextView)$(R.id.patwanttime);
		// Appends the extra to the label's existing text; if the extra is absent, string
		// concatenation appends the word "null".
		patwanttime.setText(patwanttime.getText().toString().trim()+getIntent().getStringExtra("patwanttime"));
		accountname = SPUtils.getaccountname(this);
		token = SPUtils.gettoken(this);
		doctorid = SPUtils.getid(this);
		btn = (TextView) findViewById(R.id.sure_btn);
		Intent intent = getIntent();
		// An intent "tag" of "0" hides the message section.
		if("0".equals(intent.getStringExtra("tag"))){
			messagell.setVisibility(View.GONE);
		}
		sorderid = intent.getStringExtra("sorderid");
		btn.setOnClickListener(this);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				UIHelper.dismissLoadingDialog(progressDialog);
				String result = msg.obj.toString();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						String code = obj.getString("code");
						String message = obj.getString("message");
						if ("0".equals(code)) {
							Util.closeLoadingDialog();
							showMsg("接诊成功");
							// Sent before finish so that receivers registered for the
							// "closeComeDoc" action can react to the accepted order.
							sendBroadcast(new Intent("closeComeDoc"));
							finish();
						} else {
							Util.closeLoadingDialog();
							showMsg(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		if(getIntent().getBooleanExtra("edit", false)){
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.sure_btn:
			initData();
			break;

		default:
			break;
		}
	}
	
	
	private void initData(){
		String date = rec_times.getText().toString();
		if(TextUtils.isEmpty(date)){
			showMsg("时间不能为空");
		}else if(TextUtils.isEmpty(hospital_address.getText().toString())){
			showMsg("地址不能为空");
		}else{
			// The fixed offsets assume text shaped like YYYY?MM?DD?HH?mm, with one separator
			// character at positions 4, 7, 10 and 13: 0–4 is the year, 5–7 the month, 8–10 the
			// day, 11–13 the hour, and the rest is the minutes. Shorter text throws
			// StringIndexOutOfBoundsException.
			String year = date.substring(0, 4);
			String mouth = date.substring(5, 7);
			String day = date.substring(8, 10);
			String hour = date.substring(11, 13);
			String minte = date.substring(14);
			// Rebuilds the value with "-" and ":" separators and zero seconds, for example
			// YYYY-MM-DD HH:mm:00.
			String s = year+"-"+mouth+"-"+day+" "+hour+":"+minte+":00";
			
			if(TextUtils.isEmpty(date)){
				showMsg("时间不能为空");
			}else if(TextUtils.isEmpty(hospital_address.getText().toString())){
				showMsg("地址不能为空");
			}else {
				// The dialog is created on the first submit and reused after that. It is not
				// cancelable, so it stays up until a Handler dismisses it.
				if(progressDialog == null){
					progressDialog = UIHelper.createLoadingDialog(context, "正在提交...", false);
				}
				UIHelper.showLoadingDialog(progressDialog);
				if(getIntent().getBooleanExtra("edit", false)){
				}
			}
		}
	}
	//选择接诊时间
	public void toSelectRecTime(View v){
		startActivity(new Intent(this,ChooseRecInfo.class));
	}

}
