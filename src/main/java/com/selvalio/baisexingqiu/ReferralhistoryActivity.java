/*
 * Shows a list of referral records fetched from the server. onCreate reads the account name, token
 * and id through SPUtils, makes the back image close the screen, and creates a Handler that feeds
 * each message's text to jsonData. getData then calls RestClient.referralhistorylist on a worker
 * thread and posts the raw response to that Handler. jsonData then runs on the thread that created
 * the Handler. For a code of "0" it turns each orderlist entry into a string map, appends it to
 * list and binds a fresh adapter to the ListView; for any other code it shows the server's
 * message.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.ReferralhistoeyAdapter;
import com.selvalio.http.RestClient;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralhistoryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Each row is one map built by jsonData from one orderlist entry; the list is never cleared,
	 * so every successful parse appends to the rows already there.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ListView listView;
	private ReferralhistoeyAdapter referralhistoeyAdapter;
	private ImageView imageView;
	/**
	 * These three credentials are read once in onCreate and read again by the worker thread in
	 * getData.
	 */
	private String doctorid;
	private String accountname;
	private String token;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referralhistory);
		accountname= SPUtils.getaccountname(this);
		token= SPUtils.gettoken(this);
		doctorid= SPUtils.getid(this);
		listView=(ListView) findViewById(R.id.referralhistory_listview);
		imageView=(ImageView) findViewById(R.id.referralhistory_fanhui);
		imageView.setOnClickListener(this);
		// Created inside onCreate, so the Handler is tied to the main looper; that is what lets
		// jsonData change listView from handleMessage.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// msg.obj is the response string that getData put in the message.
				String result=msg.obj.toString();
				jsonData(result);

			};
		};
		// The request thread answers through handler, so it starts once handler exists.
		getData();
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view registered with this listener, so any click closes the
		// screen.
		finish();
		
	}

	/**
	 * The network call blocks, so it runs on a new thread and hands its result back through
	 * handler instead of touching views itself.
	 */
	private void getData() {
		new Thread() {

			public void run() {
				try {

					// The third argument is passed as the literal "1".
					String result = RestClient.referralhistorylist(accountname,doctorid,"1",token );
					Message message = new Message();
					message.obj = result;
					handler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * @param result
	 * 
	 * Json解析
	 */
	private void jsonData(String result) {

		// A null or empty response is ignored without any message.
		if (!TextUtils.isEmpty(result)) {
			
			try {
				JSONObject obj = new JSONObject(result);
				// JSONObject.getString throws JSONException when a key is missing, which jumps to
				// the catch below and abandons the whole parse.
				String code = obj.getString("code");
				String message = obj.getString("message");

				if ("0".equals(code)) {
					showMsg("加载成功");
					String totalcnt = obj.getString("totalcnt");
					String unreadcnt = obj.getString("unreadcnt");
					JSONArray arr = obj.getJSONArray("orderlist");
					for (int i = 0; i < arr.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();

						// Every field below is required; one missing key in entry i stops the loop
						// there, leaving entries 0..i-1 in list but no adapter set.
						JSONObject obj2 = arr.getJSONObject(i);
						String orderid = obj2.getString("orderid");
						map.put("orderid", orderid);
						
						String medicalhistoryid = obj2.getString("medicalhistoryid");
						map.put("medicalhistoryid", medicalhistoryid);
						
						String name = obj2.getString("name");
						map.put("name", name);
						
						String sex = obj2.getString("sex");
						map.put("sex", sex);
						
						String age = obj2.getString("age");
						map.put("age", age);
						
						String senddate = obj2.getString("senddate");
						map.put("senddate", senddate);
						
						String status = obj2.getString("status");
						map.put("status", status);
						
						String statuskey = obj2.getString("statuskey");
						map.put("statuskey", statuskey);
						
						String notes = obj2.getString("notes");
						map.put("notes", notes);
						
						String disease = obj2.getString("disease");
						map.put("disease", disease);
						
						String outpatientdate = obj2.getString("outpatientdate");
						map.put("outpatientdate", outpatientdate);
						
						String receiveid = obj2.getString("receiveid");
						map.put("receiveid", receiveid);
						
						String receivename = obj2.getString("receivename");
						map.put("receivename", receivename);
						
						String hasevaluation = obj2.getString("hasevaluation");
						map.put("hasevaluation", hasevaluation);
						
						String faceimg = obj2.getString("faceimg");
						map.put("faceimg", faceimg);
						

						// Every row starts with isSelect set to "0" before being handed to the
						// adapter.
						map.put("isSelect", "0");
						if (map != null) {
						list.add(map);
						}

					}
					// A new adapter is built over the same list object on every successful parse.
					referralhistoeyAdapter = new ReferralhistoeyAdapter(list, this);
					listView.setAdapter(referralhistoeyAdapter);
					referralhistoeyAdapter.notifyDataSetChanged();
					
					
					} else {
						showMsg(message);
					}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
	}

}
