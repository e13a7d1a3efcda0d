/*
 * Shows the message thread for one order and, when the status allows it, lets the user post to it.
 * onCreateView reads the order id and status from the fragment arguments and the account name,
 * token and id from SPUtils. initData then posts these to the server and turns the returned
 * messagelist into maps in the shared list behind a MessageAdapter. A tap on send runs sendData,
 * which posts the typed text with the same credentials. On success it empties the list and calls
 * initData again, so the thread is rebuilt from the server's copy.
 */
package com.garvenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.adapater.MessageAdapter;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.MyEditView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralMessageFragment extends Fragment implements View.OnClickListener{

	private ListView listView;
	private ImageView imageView;
	private MessageAdapter mAdapter;
	private BitmapUtils bitmapUtils;
	private String accountname;
	private String orderid;
	private String token;
	private String doctorid;
	/**
	 * Holds the last text read from the input box; sendData sets it before getzRquestParams copies
	 * it into the request.
	 */
	private String notes;
	
	private MyEditView write;
	private TextView send;
	
	private String statuskey;
	private LinearLayout message_send_ll;
	
	/**
	 * Rows shared by both requests. initData only ever appends to this list, so any reload must
	 * clear it first or rows repeat.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_referral, container, false);
		listView = (ListView) view.findViewById(R.id.referralmessage_listview);
		imageView = (ImageView) view.findViewById(R.id.referralmessage_iv);
		write = (MyEditView) view.findViewById(R.id.referralmessage_write);
		send = (TextView) view.findViewById(R.id.referralmessage_send);
		message_send_ll = (LinearLayout) view.findViewById(R.id.message_send_ll);
		// The send bar keeps its layout-defined visibility unless statuskey is exactly "018". A
		// missing argument gives null, which never matches.
		statuskey = getArguments().getString("statuskey");
		if ("018".equals(statuskey)) {
			message_send_ll.setVisibility(View.VISIBLE);
		}
		// These four values must be set before initData below, because getRquestParams reads them
		// when it builds the request.
		accountname = SPUtils.getaccountname(getActivity());
		orderid = getArguments().getString("orderid");
		token = SPUtils.gettoken(getActivity());
		doctorid = SPUtils.getid(getActivity());
		send.setOnClickListener(this);
		// The bitmap helper has to exist before initData, since each new MessageAdapter is handed
		// it.
		initBitMapUtils();
		initData();
		return view;
	}

	
	@Override
	public void onClick(View v) {
		// send is the only view registered with this listener, so every click is a send attempt.
		sendData(v);
	}
	
	
	private void initBitMapUtils(){
    	bitmapUtils = new BitmapUtils(getActivity());
    	bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
     }
	
	private void initData(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = getRquestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example:8082/app/ord/getordermessage", requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// arg1 is the library's failure text and is shown as-is; the list and the empty
				// image are left untouched.
				Toast.makeText(getActivity(), arg1, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when a key is absent. Parsing then jumps
						// to the catch below and stops, with nothing shown to the user.
						String code = jsonObject.getString("code");
						String message = jsonObject.getString("message");
						if ("0".equals(code)) {
							JSONArray jsonArray = jsonObject.getJSONArray("messagelist");
							int length = jsonArray.length();
							if (length > 0) {
								// Each entry becomes one map with seven string keys. A missing key
								// aborts the loop midway, leaving earlier maps in list but no
								// adapter set.
								for (int i = 0; i < length; i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									JSONObject jObject = jsonArray.getJSONObject(i);
									String id = jObject.getString("id");
									map.put("id", id);
									String name = jObject.getString("name");
									map.put("name", name);
									String notes = jObject.getString("notes");
									map.put("notes", notes);
									String isdoctor = jObject.getString("isdoctor");
									map.put("isdoctor", isdoctor);
									String replydate = jObject.getString("replydate");
									map.put("replydate", replydate);
									String isread = jObject.getString("isread");
									map.put("isread", isread);
									String faceimg = jObject.getString("faceimg");
									map.put("faceimg", faceimg);
									if (map != null) {
										list.add(map);
									}
								}
								// A fresh adapter is built on every successful non-empty load,
								// wrapping the same list instance.
								mAdapter = new MessageAdapter(list, getActivity(), bitmapUtils);
								listView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}else {
								// A zero-length messagelist only reveals the empty image; any
								// adapter from an earlier load stays in place.
								imageView.setVisibility(View.VISIBLE);
							}
						}else {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}
	
	private RequestParams getRquestParams(){
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("accountname", accountname);
		requestParams.addBodyParameter("doctorid", doctorid);
		requestParams.addBodyParameter("token", token);
		requestParams.addBodyParameter("orderid", orderid);
		return requestParams;
	}
	private void sendData(View view){
		notes = write.getText().toString();
		// Blank input shows a toast and sends nothing.
		if (TextUtils.isEmpty(notes)) {
			Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
		}else {
			HttpUtils httpUtils1 = new HttpUtils();
			RequestParams requestParams = getzRquestParams();
			httpUtils1.send(HttpRequest.HttpMethod.POST, "http://service.example:8082/app/ord/sendordermessageandroid", requestParams, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(getActivity(), arg1, Toast.LENGTH_SHORT).show();
				}
				@Override
				
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							if ("0".equals(code)) {
								write.setText("");
								Toast.makeText(getActivity(), "留言成功", Toast.LENGTH_SHORT).show();
								// Clearing before initData avoids duplicates: with 3 rows loaded
								// and 4 returned after posting, skipping the clear would leave 7
								// rows. The old adapter is told the list is empty so it stops
								// drawing stale rows until the reload returns.
								list.clear();
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								initData();
							}else {
								Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Carries the same four fields as getRquestParams plus notes, which must already hold the text
	 * read in sendData.
	 */
	private RequestParams getzRquestParams(){
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("accountname", accountname);
		requestParams.addBodyParameter("doctorid", doctorid);
		requestParams.addBodyParameter("token", token);
		requestParams.addBodyParameter("orderid", orderid);
		requestParams.addBodyParameter("notes", notes);
		return requestParams;
	}

}
