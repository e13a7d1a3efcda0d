/*
 * Shows a list of people fetched page by page from the server, loads the next page on pull-up, and
 * opens a profile screen when a row is tapped. onCreate builds the views, reads account name,
 * token and id from stored preferences, and starts the first page load. Each successful page
 * appends rows to twolist, which is shared with MineTwceAdapter along with the Handler. The year,
 * month and day labels show a registration date taken from the rows as the list scrolls.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.MineTwceAdapter;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.GetSecFriendListRequest;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCouldAdd extends BaseActivity implements AdapterView.OnItemClickListener{
	private PullToRefreshListView mlistView;
	private MineTwceAdapter mineTwceAdapter;
	private BitmapUtils bitmapUtils;
	private int mpage = 1;
	private String accountname;
	private String token;
	private String doctorid;
	private ArrayList<HashMap<String, String>> twolist = new ArrayList<HashMap<String,String>>();
	private Handler handler;
	private TextView year;
	private TextView month;
	private TextView day;
	private String[] data;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couldadd);
		initView();
		initValiard();
		initListner();
		// The Handler expects msg.obj to be a non-null JSON string with code and message fields.
		// Code 0 counts as success, any other code shows the server message, and text that does
		// not parse shows a failure toast. Each of these branches closes the loading dialog, but
		// an empty string is ignored.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = msg.obj.toString();
				if (!TextUtils.isEmpty(result)) {
					JSONObject json;
					try {
						json = new JSONObject(result);
						String code = json.getString("code");
						String message = json.getString("message");
						if ("0".equals(code)) {
							Util.closeLoadingDialog();
							Toast.makeText(ActivityCouldAdd.this, "加好友申请已发送", Toast.LENGTH_SHORT).show();
						}else{
							Util.closeLoadingDialog();
							Toast.makeText(ActivityCouldAdd.this, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.closeLoadingDialog();
						Toast.makeText(ActivityCouldAdd.this, "加好友申请失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	private void initView() {
		mlistView = (PullToRefreshListView) $(R.id.mine_twonetwork_listview);
		year = (TextView) $(R.id.year);
		month = (TextView) $(R.id.month);
		day = (TextView) $(R.id.day);
		// Holds the parts of a registration time of the form year-month-day after splitting on
		// hyphens, one part for each date label.
		data = new String[3];
	}
	private void initValiard(){
		accountname = SPUtils.getaccountname(this);
		token = SPUtils.gettoken(this);
		doctorid = SPUtils.getid(this);
		initBitMapUtils();
		initData();
	}
	private void initListner(){
		mlistView.setOnItemClickListener(this);
        // Pull-down does nothing; only pull-up loads the next page, and not while a manual refresh
        // is in progress.
        mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mlistView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
					doLoadmore();
				}
			}
        	
		});
        mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				try {
					// Shows the date of twolist entry firstVisibleItem-1. When that index is out
					// of range or the date has fewer than three parts, the exception is caught and
					// the labels keep their previous text.
					data = (twolist.get(firstVisibleItem-1).get("registertime").toString()).split("-");
					year.setText(data[0]);
					month.setText("/" + data[1]);
					day.setText(data[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void doLoadmore() {
		// The page counter is raised before the request and lowered again in each error path, so a
		// failed load asks for the same page next time.
		mpage++;
		initData();
	}
	
	private void initData(){
		
		showLoading("加载中...");
		String url = "http://server.example:8082/app/con/getSecFriendsListAndCntPage";
		// The request body is built from the stored credentials and the current page number, then
		// serialized to JSON.
		String params = GsonHelper.toJson(new GetSecFriendListRequest(accountname, "", doctorid, mpage, token));
	
		HTTPHelper.post(url, params, new HttpResponseHandler(url){
			@Override
			public void onFinish() {			
				super.onFinish();
				// Hides the loading view when the request finishes, whether it succeeded or
				// failed.
				dismissLoading();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Stops the pull-to-refresh animation before parsing, so the list can be pulled
				// again even when parsing fails.
				mlistView.onRefreshComplete();
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj1;
					try {
						obj1 = new JSONObject(result);
						String code = obj1.getString("code");
						if("0".equals(code)){
							String totalcnt = obj1.getString("totalcnt");
							// A total count of 0 only shows a notice, and the list array is still
							// read.
							if("0".equals(totalcnt)){
								UIHelper.showToast(ActivityCouldAdd.this,"暂无可添加同行");
							}
							obj1.getString("friendcnt");
							
							obj1.getString("subjectcnt");
							JSONArray arr = obj1.getJSONArray("friendslist");
							// Each entry becomes a map of its string fields plus tag 0 and is
							// appended, so pages build up in twolist. A missing field makes
							// getString throw JSONException, which abandons the rest of the page
							// and lowers the page counter, but entries already added stay.
							for(int i = 0;i < arr.length();i++){
								HashMap<String, String> map = new HashMap<String, String>();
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
								String registertime = obj2.getString("registertime");
								map.put("registertime", registertime);
								String status = obj2.getString("status");
								map.put("status", status);
								map.put("tag", "0");
								if(map != null){
									twolist.add(map);
								}
								// The adapter is created once, on the first entry received, and
								// shares twolist and the handler; every entry then triggers
								// notifyDataSetChanged.
								if(mineTwceAdapter == null){
									mineTwceAdapter = new MineTwceAdapter(bitmapUtils, twolist, ActivityCouldAdd.this, accountname, token, doctorid, handler);
									mlistView.setAdapter(mineTwceAdapter);
								}
								mineTwceAdapter.notifyDataSetChanged();
							}
							// On the first page the date labels are set from the first row's
							// registration time.
							if(mpage == 1){
								try {
									data = (twolist.get(0).get("registertime").toString()).split("-");
									year.setText(data[0]);
									month.setText("/" + data[1]);
									day.setText(data[2]);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						else {
							// A nonzero code undoes the page increment and shows the server's
							// message.
							mpage = mpage - 1;
							Toast.makeText(ActivityCouldAdd.this, obj1.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						mpage = mpage - 1;
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// On HTTP failure the page is rolled back, and the inherited result text is shown
				// if it parses as JSON with a message field.
				mpage = mpage - 1;
				mlistView.onRefreshComplete();
				JSONObject obj1;
				try {
					obj1 = new JSONObject(result);
					Toast.makeText(ActivityCouldAdd.this, obj1.getString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
}
	
	private void initBitMapUtils(){
		bitmapUtils = new BitmapUtils(this);
		// The launcher icon serves as both the placeholder and the failure image for avatars.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is reduced by one before indexing twolist, the same offset that
		// onScroll uses. The chosen friend id and tag 0 are passed to JianliActivity.
		String friendid = twolist.get(position-1).get("friendid");
		Intent intent = new Intent(ActivityCouldAdd.this,JianliActivity.class);
		intent.putExtra("friendid", friendid);
		intent.putExtra("tag", "0");
		startActivity(intent);
	}
	
	
	

}
