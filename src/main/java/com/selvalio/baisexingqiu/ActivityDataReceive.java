/*
 * Shows the messages received for one date, with an expandable header listing that date's
 * appointments, and routes a tapped message to a screen chosen by its type code. onCreate builds
 * the views, and the header step starts the appointment request; every outcome of that request
 * except an empty body then loads the message list into datas through madapter. Item taps fetch
 * the message's details, mark it read and open the matching activity. The delete methods send the
 * chosen ids to the server and shrink datas only after a successful reply.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.TransferInDataAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.InquiryAPI;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.ChangeAppointRequest;
import com.selvalio.http.request.DeleteTransferRequest;
import com.selvalio.http.request.GetAllResumeRequest;
import com.selvalio.http.request.GetReceiveDetailsRequest;
import com.selvalio.http.request.GetTransferListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.http.response.GetTransferDetailsResponse;
import com.selvalio.http.response.GetTransferlistResponse;
import com.selvalio.model.TransferMessage;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header holds the appointment block, so list positions are shifted by one against datas: list
 * position p shows datas item p - 1.
 */
public class ActivityDataReceive extends BaseActivity implements View.OnClickListener {
	private int clickindex;
	private String clickstatus;
	private GetResumeResponse getResumeResponse;
	private TextView open;
	private LinearLayout yue;
	private String curdate;
	/**
	 * Stays null until the appointment request succeeds with code "0"; onClick ignores taps while
	 * it is null.
	 */
	private JSONArray arr;
	private TextView currentday;
	private View v1;
	private RelativeLayout rlayout;
	private TextView title;
	private ListView mlistview;
	private LinearLayout header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpleactivity);
		initView();
		initValiared();
		initListener();
	}

	/**
	 * curdate is set here before the header is built, because the header's request sends curdate
	 * as a body parameter.
	 */
	public void initView() {
		
		mlistview = (ListView) $(R.id.listview);
		title = (TextView) $(R.id.title);
		Intent intent = getIntent();
		if (intent != null) {
			// TAG "0" takes the date from the "appmessagedate" extra and TAG "1" from
			// "messagedate"; any other TAG leaves curdate null and the title unchanged.
			if ("0".equals(intent.getStringExtra("TAG"))) {
				curdate = intent.getStringExtra("appmessagedate");
				title.setText(curdate);
			} else if ("1".equals(intent.getStringExtra("TAG"))) {
				curdate = intent.getStringExtra("messagedate");
				title.setText(curdate);
			}

		}
		
		initHeaderView();

	}

	private void initHeaderView() {
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 向listview的头部添加headerview
		if(header==null){
			header = (LinearLayout) inflator.inflate(R.layout.header, null);
			mlistview.addHeaderView(header);
		}
		
		currentday = (TextView) header
				.findViewById(R.id.date_fragment_currentday);
		open = (TextView) header.findViewById(R.id.date_fragment_open);
		open.setOnClickListener(this);
		yue = (LinearLayout) header.findViewById(R.id.date_fragment_yue);
		rlayout = (RelativeLayout) header
				.findViewById(R.id.date_fragment_rlayout);
		v1 = header.findViewById(R.id.date_fragment_v1);
		initheadDate();

	}

	/**
	 * Sends the current account's credentials and curdate as a form POST; the list of messages is
	 * loaded only after this request answers.
	 */
	private void initheadDate() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = getRquestParams();

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example:8082/app/ord/getappointmentinfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ActivityDataReceive.this, msg,
								Toast.LENGTH_SHORT).show();
						// On a transport failure the error text is shown, but the message list is
						// still loaded.
						initDate();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject obj = new JSONObject(result);
								String code = obj.getString("code");
								String message = obj.getString("message");
								if ("0".equals(code)) {
									arr = obj.getJSONArray("appointmentlist");
									// With no appointments the divider, the appointment area and
									// the date label are all hidden, leaving only the messages.
									if (arr.length() == 0) {
										v1.setVisibility(View.GONE);
										rlayout.setVisibility(View.GONE);
										currentday.setVisibility(View.GONE);
									} else {
										yueData(arr);
									}

									initDate();

								} else {
									Toast.makeText(ActivityDataReceive.this,
											message, Toast.LENGTH_SHORT).show();
									initDate();
								}
							} catch (JSONException e) {

								// Malformed JSON, or a missing "code", "message" or
								// "appointmentlist" key, ends up here; the message list is still
								// loaded.
								e.printStackTrace();
								Toast.makeText(ActivityDataReceive.this,
										"数据解析失败", Toast.LENGTH_SHORT).show();
								initDate();
							}
						}

					}
				});

	}

	/**
	 * Appends the server's messages for curdate to datas rather than replacing them, so calling
	 * this twice would show each message twice.
	 */
	private void initDate() {
		InquiryAPI.getRecieveListByData(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				if (response.isOK()) {
					GetTransferlistResponse getSubjectlistResponse = (GetTransferlistResponse) response;
					datas.addAll(getSubjectlistResponse.getMessageList());
					madapter.notifyDataSetChanged();
					if (datas.size() != 0) {
					}
				} else {
					ToastUtils.showTextToast(ActivityDataReceive.this,
							response.getMessage());

				}
			}
		}, new GetTransferListRequest(MyApplication.getLoginResponse()
				.getPhonenumber(), MyApplication.getLoginResponse().getId()
				+ "", MyApplication.getLoginResponse().getToken(), "1.3",curdate));
	}

	private List<TransferMessage> datas;
	private TransferInDataAdapter madapter;

	/**
	 * The adapter wraps datas itself, so changes to datas appear after notifyDataSetChanged.
	 */
	public void initValiared() {
		datas = new ArrayList<TransferMessage>();
		madapter = new TransferInDataAdapter(this, 1, datas);
		mlistview.setAdapter(madapter);
	}

	public void initListener() {
		// 列表点击
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Position 0 is the header and is ignored; any other position maps to adapter item
				// position - 1.
				if (position != 0) {
					InquiryAPI.getReceiveDetails(new HTTPHandler() {

						@Override
						public void onFinish(BaseResponse response) {
							if (response.isOK()) {
								// 说明可以查看
								madapter.getItem(position - 1)
										.setReadFlag("1");
								madapter.notifyDataSetChanged();
								GetTransferDetailsResponse mresponse = (GetTransferDetailsResponse) response;
								// 按消息类型解析params并跳转
								String type = mresponse.getType();
								// params is a comma-separated string whose field order depends on
								// type; for "001", "A,B,0,0" gives order id A, status key B,
								// target type 0 and delete flag 0, which opens
								// PatientRecordActivity.
								String[] strings = mresponse.getParams().split(
										",");
								if ("001".equals(type)) {
									String orderid = strings[0];
									String statuskey = strings[1];
									String types = strings[2];
									String deletetag = strings[3];
									// A delete flag of "1" shows that the case was deleted and
									// opens nothing.
									if("1".equals(deletetag)){
										showMsg("该病例已被删除，无法查看");
									}else{
										// Target type "0" opens PatientRecordActivity and "1"
										// opens ComeDoctorActivity; any other value opens nothing.
										if ("0".equals(types)) {
											Intent intent = new Intent(
													ActivityDataReceive.this,
													PatientRecordActivity.class);
											intent.putExtra("orderid", orderid);
											intent.putExtra("statuskey",
													statuskey);
											intent.putExtra("tag", "1");
											startActivity(intent);
										} else if ("1".equals(types)) {
											Intent intent = new Intent(
													ActivityDataReceive.this,
													ComeDoctorActivity.class);
											intent.putExtra("orderid", orderid);
											intent.putExtra("statuskey",
													statuskey);
											intent.putExtra("tag", "1");
											startActivity(intent);
										}
									}
									
									

								} else if ("002".equals(type)) {
									String orderid = strings[0];
									String statuskey = strings[1];
									String types = strings[2];
									// Type "002" carries no delete flag; a status key of "022" is
									// reported as a deleted case instead.
									if ("022".equals(statuskey)) {
										showMsg("该病例已被删除，无法查看");
									} else {
										if ("0".equals(types)) {
											Intent intent = new Intent(
													ActivityDataReceive.this,
													PatientRecordActivity.class);
											intent.putExtra("orderid", orderid);
											intent.putExtra("statuskey",
													statuskey);
											intent.putExtra("tag", "1");
											startActivity(intent);
										} else if ("1".equals(types)) {
											Intent intent = new Intent(
													ActivityDataReceive.this,
													ComeDoctorActivity.class);
											intent.putExtra("orderid", orderid);
											intent.putExtra("statuskey",
													statuskey);
											intent.putExtra("tag", "1");
											startActivity(intent);
										}
									}

								} else if ("003".equals(type)) {
									// Type "003" passes the whole params string, expected to be
									// "0" or "1", on to the resume request.
									toScore(mresponse.getParams());
								} else if ("013".equals(type)) {
									// Type "013" needs five comma-separated fields in this order.
									String orderid = strings[0];
									String transferid = strings[1];
									String types = strings[2];
									String transfername = strings[3];
									String faceimg = strings[4];
									Intent intent = new Intent(
											ActivityDataReceive.this,
											NoScoreActivity.class);
									intent.putExtra("orderid", orderid);
									intent.putExtra("transferid", transferid);
									intent.putExtra("type", types);
									intent.putExtra("transfername",
											transfername);
									intent.putExtra("faceimg", faceimg);
									intent.putExtra("tag", "2");
									startActivity(intent);
								} else if ("007".equals(type)) {
									openActivity(DingXiangJieZhenActivity.class);

								} else if ("006".equals(type)) {
									openActivity(JianliActivity.class);
								} else if ("009".equals(type)) {
									openActivity(NewConnectionActivity.class);

								} else if ("010".equals(type)) {
									// For "010" and "011" the whole params string is one id and is
									// not split into fields.
									Intent intent = new Intent(
											ActivityDataReceive.this,
											JianliActivity.class);
									intent.putExtra("friendid",
											mresponse.getParams());
									intent.putExtra("tag", "0");
									startActivity(intent);

								} else if ("011".equals(type)) {
									Intent intent = new Intent(
											ActivityDataReceive.this,
											XieTuiJianActivity.class);
									intent.putExtra("doctorid",
											mresponse.getParams());
									intent.putExtra("tag", "0");
									startActivity(intent);
								}
							} else {
								ToastUtils.showTextToast(context,
										response.getMessage());
							}

						}
					}, new GetReceiveDetailsRequest(MyApplication
							.getLoginResponse().getPhonenumber(),
							MyApplication.getLoginResponse().getToken(),
							madapter.getItem(position - 1).getType(),
							madapter.getItem(position - 1).getOrderId(),
							madapter.getItem(position - 1).getRemarkId(), "1.3",madapter.getItem(position - 1).getId()));

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (arr == null) {
			return;
		}

		if ("收起".equals(open.getText().toString())) {
			// 展示仅剩一条数据
			yueData(arr);

		} else {
			// 展开所有的
			openData(arr);
		}

	}

	/**
	 * 点击查看履历请求
	 * 
	 * @param params
	 */
	private void toScore(final String params) {
		MeAPI.getallresume(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				if (response.isOK()) {
					getResumeResponse = (GetResumeResponse) response;
					if ("1".equals(params)) {
						Intent intent = new Intent(ActivityDataReceive.this,
								PingJiaActivity.class);
						// The whole response object goes into the intent, which compiles only if
						// GetResumeResponse is Serializable or Parcelable.
						intent.putExtra("getResumeResponse", getResumeResponse);
						intent.putExtra("type", "1");
						startActivity(intent);

					} else if ("0".equals(params)) {
						Intent intent = new Intent(ActivityDataReceive.this,
								PingJiaActivity.class);
						intent.putExtra("getResumeResponse", getResumeResponse);
						intent.putExtra("type", "0");
						startActivity(intent);
					}

				} else {
					ToastUtils.showTextToast(ActivityDataReceive.this,
							response.getMessage());
				}

			}
		}, new GetAllResumeRequest(MyApplication.getLoginResponse()
				.getPhonenumber(), MyApplication.getLoginResponse().getId(),
				MyApplication.getLoginResponse().getId(), MyApplication
						.getLoginResponse().getToken()));
	}

	/**
	 * The values come from SPUtils, not from MyApplication's login response, which initDate and
	 * the other requests use.
	 */
	private RequestParams getRquestParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("accountname", SPUtils.getaccountname(this));
		params.addBodyParameter("doctorid", SPUtils.getid(this));
		params.addBodyParameter("token", SPUtils.gettoken(this));
		params.addBodyParameter("curdate", curdate);
		return params;
	}

	/**
	 * Shows only the first appointment; with 3 entries the label reads that 2 more remain.
	 */
	private void yueData(JSONArray arr) {
		yue.removeAllViews();
		// With one entry the toggle is hidden, as nothing else can be expanded.
		if (arr.length() == 1) {
			open.setVisibility(View.GONE);
		}
		open.setText("你还有" + String.valueOf(arr.length() - 1) + "个预约，点击查看");
		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.yue_view, null);
		TextView patientname = (TextView) view
				.findViewById(R.id.date_patientname);
		TextView timer = (TextView) view.findViewById(R.id.date_timer);
		TextView hosiptal = (TextView) view.findViewById(R.id.date_hosiptal);
		// A missing key leaves the rest of that row's text empty, but the row is still added.
		try {
			JSONObject object = arr.getJSONObject(0);
			patientname.setText(object.getString("name"));
			timer.setText(object.getString("outpatientdate"));
			hosiptal.setText(object.getString("outpatienthospital"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		yue.addView(view);
	}

	/**
	 * Rebuilds the appointment area from scratch with one row per entry, so repeated taps do not
	 * stack duplicates.
	 */
	private void openData(JSONArray arr) {
		open.setText("收起");
		yue.removeAllViews();
		for (int i = 0; i < arr.length(); i++) {
			RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.yue_view, null);
			TextView patientname = (TextView) view
					.findViewById(R.id.date_patientname);
			TextView timer = (TextView) view.findViewById(R.id.date_timer);
			TextView hosiptal = (TextView) view.findViewById(R.id.date_hosiptal);
			try {
				JSONObject object = arr.getJSONObject(i);
				patientname.setText(object.getString("name"));
				timer.setText(object.getString("outpatientdate"));
				hosiptal.setText(object.getString("outpatienthospital"));
			} catch (JSONException e) {

				e.printStackTrace();
			}
			yue.addView(view);
		}
	}

	/**
	 * Asks for confirmation before clearing; deleteAll runs only from the positive button.
	 */
	public void delete(View v){
		//清除全部消息记录
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("清除全部消息记录？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteAll();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
		
	}
	/**
	 * index must still point at the same message when the reply arrives, since it is removed from
	 * datas only on success.
	 */
	public void deleteDate(String id,final int index){
		InquiryAPI.updateReceive(new HTTPHandler() {
			
			@Override
			public void onFinish(BaseResponse response) {
				if(response.isOK()){
					UIHelper.showToast(ActivityDataReceive.this, "删除成功");
					datas.remove(index);
					madapter.notifyDataSetChanged();
					if (datas.size() == 0) {
					}
				}else{
				UIHelper.showToast(ActivityDataReceive.this,
						response.getMessage());
				}
			}
		}, new DeleteTransferRequest(MyApplication.getLoginResponse()
				.getPhonenumber(), id, MyApplication.getLoginResponse()
				.getToken(), "2"));
		
		
	}
	/**
	 * Holds the comma-joined ids for the pending clear-all request and is reset before each build
	 * and after success.
	 */
	private String idstrs = "";
	/**
	 * Reads each id through the adapter at the same index as datas; ids 5 and 9 give "5,9," and
	 * the trailing comma is stripped before sending.
	 */
	public void deleteAll(){
		idstrs = "";
		for(int i=0;i<datas.size();i++){
			idstrs = idstrs+madapter.getItem(i).getId()+",";
		}
		// 没有可删除的消息
		if (idstrs.length() == 0) {
			return;
		}
		InquiryAPI.updateReceive(new HTTPHandler() {
			
			@Override
			public void onFinish(BaseResponse response) {
				if(response.isOK()){
					// 置空
					UIHelper.showToast(ActivityDataReceive.this, "删除成功");
					// datas is cleared only after the server confirms, so a failed request leaves
					// the list as shown.
					datas.clear();
					idstrs = "";
					madapter.notifyDataSetChanged();
					if (datas.size() == 0) {
					}
				}else{
				UIHelper.showToast(ActivityDataReceive.this,
						response.getMessage());
				}
			}
		}, new DeleteTransferRequest(MyApplication.getLoginResponse()
				.getPhonenumber(), idstrs.substring(0,idstrs.length()-1), MyApplication.getLoginResponse()
				.getToken(), "2"));
	}

	/**
	 * Sends the change as a JSON body built from ChangeAppointRequest rather than as form
	 * parameters.
	 */
	private void updateStatus(String id) {
		String url = "http://api.example:8082/app/ord/changeremindstatus";
		ChangeAppointRequest request = new ChangeAppointRequest(
				SPUtils.getaccountname(this), id, SPUtils.getid(this),
				SPUtils.gettoken(this));
		HTTPHelper
				.post(url, GsonHelper.toJson(request), new HttpResponseHandler(
						url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The super call runs first, and the result string parsed below is the
						// handler's field rather than the raw bytes.
						super.onSuccess(statusCode, headers, responseBody);
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject object = new JSONObject(result);
								String code = object.getString("code");
								String message = object.getString("message");
								// A code of "0" is treated as success and stays silent; any other
								// code shows the server's message.
								if (!"0".equals(code)) {
									showMsg(message);
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// On failure the body may not be JSON, in which case the exception is only
						// logged and nothing is shown.
						try {
							JSONObject object = new JSONObject(result);
							showMsg(object.getString("message"));
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});
	}
}
