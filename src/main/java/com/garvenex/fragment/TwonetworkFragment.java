/*
 * Loads a list of people from a POST request and shows it in a ListView; tapping a row opens a
 * profile screen for that person. onCreateView reads the account name, token and id from SPUtils,
 * builds the image loader, then sends the request. The success callback parses each entry into a
 * HashMap, appends it to twolist and binds a TwoAdapter over twolist and selectedMap. setParams
 * can seed both before the view exists, and the select and notify methods only forward to the
 * adapter once a response has created it.
 */
package com.garvenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.adapater.TwoAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwonetworkFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView listView;

	
	/**
	 * Stays null until a successful response with at least one entry, so calls to the forwarding
	 * methods before then do nothing.
	 */
	private TwoAdapter	twoAdapter;

	private BitmapUtils bitmapUtils;
	private String						accountname;
	private String						token;
	private String						doctorid;
	/**
	 * The rows shown; onItemClick indexes it by list position, so it must stay in step with what
	 * the adapter shows.
	 */
	private ArrayList<HashMap<String, String>>	twolist	= new ArrayList<HashMap<String, String>>();
	/**
	 * Keyed by friendid and handed to every TwoAdapter built in onSuccess, so entries put here by
	 * setParams reach the adapter.
	 */
	private HashMap<String, Boolean> selectedMap = new HashMap<String, Boolean>();

	// 设置参数
	public void setParams(ArrayList<HashMap<String, String>> mlist) {
		// Keeps the caller's list itself, so later server rows are appended to it, and getListData
		// hands back that same list.
		this.twolist = mlist;
		for (HashMap<String, String> hashMap : mlist) {
			// Every friendid passed in starts out selected. A map without a friendid key puts a
			// null key.
			selectedMap.put(hashMap.get("friendid"), true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_twonetwork, container, false);
		listView = (ListView) view.findViewById(R.id.twonetwork_listview);
		listView.setOnItemClickListener(this);
		// These three fields must be read before initData, because getRquestParams copies them
		// into the request body.
		accountname = SPUtils.getaccountname(getActivity());
		token = SPUtils.gettoken(getActivity());
		doctorid = SPUtils.getid(getActivity());
		// Must run before initData so the adapter built in the callback gets a configured
		// BitmapUtils.
		initBitMapUtils();
		initData();
		return view;
	}

	public void notifyChange()
	{
		if(twoAdapter != null)
		{
			twoAdapter.notifyDataSetChanged();
		}
	}
	
	public void setHasSelectItem(String friendId, boolean isSelect)
	{
		if(twoAdapter != null)
		{
			twoAdapter.setHasSelectItem(friendId, isSelect);
		}
	}

	public void clearSelectItem()
	{
		if(twoAdapter != null)
		{
			twoAdapter.clearSelectItems();
		}
	}

	/**
	 * Returns the live list, not a copy, so changes the caller makes show up in the adapter.
	 */
	public ArrayList<HashMap<String, String>> getListData()
	{
		return twolist;
	}

	private void initData()
	{
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = getRquestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.service.example:8082/Service/con/getsecfriendslistandcntandroid", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The reply can arrive after the fragment is detached, when getActivity()
						// is null and no Toast can be built.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String result = responseInfo.result;
						// An empty body is ignored, and so is any code other than "0"; the list
						// stays as it was.
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject obj1 = new JSONObject(result);
								String code = obj1.getString("code");
								if ("0".equals(code)) {
									String totalcnt = obj1.getString("totalcnt");
									String friendcnt = obj1.getString("friendcnt");
									String subjectcnt = obj1.getString("subjectcnt");
									JSONArray arr = obj1.getJSONArray("friendslist");
									for (int i = 0; i < arr.length(); i++) {
										HashMap<String, String> map = new HashMap<String, String>();
										// getString throws JSONException when a key is missing.
										// The catch then stops the loop, and rows already added
										// stay in the list.
										JSONObject obj2 = arr.getJSONObject(i);
										String friendid = obj2.getString("friendid");
										map.put("friendid", friendid);
										String name = obj2.getString("name");
										map.put("name", name);
										String comfriend = obj2.getString("comfriend");
										map.put("comfriend", comfriend);
										String faceimg = obj2.getString("faceimg");
										map.put("faceimg", faceimg);
										String hospital = obj2.getString("hospital");
										map.put("hospital", hospital);
										String department = obj2.getString("department");
										map.put("department", department);
										String doctorclass = obj2.getString("doctorclass");
										map.put("doctorclass", doctorclass);
										String skill = obj2.getString("skill");
										map.put("skill", skill);
										String isapprove = obj2.getString("isapprove");
										map.put("isapprove", isapprove);
										String isovertime = obj2.getString("isovertime");
										map.put("isovertime", isovertime);
										// contains uses HashMap equality over all entries. A row
										// is skipped only when an existing map has the same ten
										// keys and values, so a seeded map with fewer keys does
										// not block it.
										if(map != null&&!twolist.contains(map)){
											twolist.add(map);
										}
										 // A new adapter is bound once for each array element.
										 // With an empty array no adapter is created at all.
										 twoAdapter = new TwoAdapter(bitmapUtils, twolist, getActivity(), selectedMap);
										listView.setAdapter(twoAdapter);
										twoAdapter.notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void initBitMapUtils() {
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	private RequestParams getRquestParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("accountname",accountname);
		params.addBodyParameter("doctorid", doctorid);
		params.addBodyParameter("token", token);
		// The paging bounds and the filter are sent as empty strings.
		params.addBodyParameter("startindex", "");
		params.addBodyParameter("endindex", "");
		params.addBodyParameter("condition", "");
		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String friendid = twolist.get(position).get("friendid");
		Intent intent = new Intent(getActivity(), JianliActivity.class);
		// Marks the profile as the user's own when the tapped id equals the stored id.
		if(friendid.equals(SPUtils.getid(getActivity()))){
			intent.putExtra("mine", true);
		}
		intent.putExtra("friendid", friendid);
		intent.putExtra("tag", "0");
		getActivity().startActivity(intent);
	}
}
