/*
 * Shows every referral order returned by referrallist for the signed-in doctor, with a link to
 * ReferralhistoryActivity. onResume calls getData, and a worker thread fetches the reply and posts
 * it to handler on the main thread. The handler dismisses the loading dialog, and jsonData parses
 * the reply into list and sets a fresh ReferralAdapterV2.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.ReferralAdapterV2;
import com.selvalio.http.RestClient;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralActivityV2 extends BaseActivity implements View.OnClickListener{
	private ListView listView;
	private ReferralAdapterV2 referralAdapter;
	/**
	 * Holds one map per order. It is cleared and refilled on each successful load and passed to
	 * the new adapter.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	private String accountname;
	private String token;
	private String doctorid;
	/**
	 * Created in onCreate on the main thread, so the replies from getData's worker thread are
	 * parsed there.
	 */
	private Handler handler;
	private ImageView imageView;
	private TextView textView;
	private Dialog progressDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referralv2);
		listView = (ListView) findViewById(R.id.referral_listview);		
		imageView = (ImageView) findViewById(R.id.referral_fanhui);
		textView = (TextView) findViewById(R.id.referral_history);
		imageView.setOnClickListener(this);
		textView.setOnClickListener(this);
		accountname = SPUtils.getaccountname(this);
		token = SPUtils.gettoken(this);
		doctorid = SPUtils.getid(this);
		
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				UIHelper.dismissLoadingDialog(progressDialog);
				String result = msg.obj.toString();
				jsonData(result);
			};
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list refreshes after returning from another screen,
		// including the history.
		getData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.referral_fanhui:
			finish();
			break;
		case R.id.referral_history:
			// Falls through to default, which only breaks.
			openActivity(ReferralhistoryActivity.class);
		default:
			break;
		}
	}
	
	private void getData(){
		if (progressDialog == null) {
			progressDialog = UIHelper.createLoadingDialog(context, "加载中...", false);		
		}
		// Only the first load, before any adapter exists, shows the dialog.
		if (referralAdapter == null) {
			UIHelper.showLoadingDialog(progressDialog);
		}
		new Thread(){
			public void run() {
				try {
					String result = RestClient.referrallist(accountname,
							doctorid,"0",token);
					Message message = new Message();
					message.obj = result;
					handler.sendMessage(message);		
				} catch (Exception e) {
					e.printStackTrace();
					// This posts an empty string to handler, which dismisses the dialog and lets
					// jsonData return on the empty reply.
					handler.obtainMessage(0, "").sendToTarget();
				}
		}
		}
		.start();
	}
	
	private void jsonData(String result){
		
		// An empty reply leaves the current adapter and list untouched.
		if (TextUtils.isEmpty(result)) {	
			return;
			}
			try {
				JSONObject Object = new JSONObject(result);
				String code = Object.getString("code");
				String message = Object.getString("message");
				if ("0".equals(code)) {
					Util.closeLoadingDialog();
					showMsg("加载成功");
					list.clear();
					// These values are discarded, but a missing key still throws and skips the
					// update.
					Object.getString("totalcnt");  //转诊数量
					Object.getString("unreadcnt"); //新转诊数量
					JSONArray orderlist = Object.getJSONArray("orderlist");
					for (int j = 0; j < orderlist.length(); j++) {
						// Each order must carry every field read below; one missing key ends the
						// loop with JSONException before a new adapter is set.
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject object = orderlist.getJSONObject(j);
						String orderid = object.getString("orderid");
						map.put("orderid", orderid);	
						
						String medicalhistoryid = object.getString("medicalhistoryid");
						map.put("medicalhistoryid", medicalhistoryid);
						
						String name = object.getString("name");
						map.put("name", name);		
						String sex = object.getString("sex");
						map.put("sex", sex);	
						String age = object.getString("age");
						map.put("age", age);
						String senddate = object.getString("senddate");
						map.put("senddate", senddate);	
						String status = object.getString("status");
						map.put("status", status);
						String statuskey = object.getString("statuskey");
						map.put("statuskey", statuskey);
						String notes = object.getString("notes");
						map.put("notes", notes);
						String disease = object.getString("disease");
						map.put("disease", disease);
						String outpatientdate = object.getString("outpatientdate");
						map.put("outpatientdate", outpatientdate);
						String receivename = object.getString("receivename");
						map.put("receivename", receivename);
						
						String precnt = object.getString("precnt");
						map.put("precnt", precnt);
						String rejcnt = object.getString("rejcnt");
						map.put("rejcnt", rejcnt);
						// Here no status key is checked, so every order is added, and type and
						// transfername are not read.
						map.put("isSelect", "0");
						if (map != null) {
								list.add(map);
						}
						
					}
					// A fresh ReferralAdapterV2 replaces the old one on each load.
					referralAdapter  = new ReferralAdapterV2(list, ReferralActivityV2.this,accountname,token);
					listView.setAdapter(referralAdapter);
				}else {
					// A non-zero code shows the server message without touching the list.
					showMsg(message);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
}
