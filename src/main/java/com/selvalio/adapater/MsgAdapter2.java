/*
 * Shows the system messages stored by the push-notification content provider as a clickable list,
 * and routes each tap to a screen chosen by the server. The constructor and onContentChanged both
 * pass a provider cursor to setupData, which rebuilds dataList from it. getView reads only
 * dataList, never the cursor. A tap fetches the message over HTTP, marks its provider row as read,
 * then opens a screen based on the goPage value. For goPage "4", enterBingli chains two POST
 * requests: the order status it gets first picks which record screen opens.
 */
package com.selvalio.adapater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.icongridview.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.RequestParams;
import com.selvalio.baisexingqiu.JianlixinxiActivity;
import com.selvalio.baisexingqiu.NewConnectionActivity;
import com.selvalio.baisexingqiu.PatientRecordActivityV2;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.YesScoreActivity;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.response.GetSysMsgResponse;
import com.selvalio.message.CustomMessage;
import com.selvalio.message.PushMessage;
import com.selvalio.pushlibrary.PushNotification;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgAdapter2 extends CursorAdapter {

	/**
	 * Holds only the rows that pass setupData's filter, so its indexes need not match cursor
	 * positions; getCount and getView both use this list.
	 */
	private List<CustomMessage> dataList = new ArrayList<CustomMessage>();
	private Context context;
	/**
	 * Created once in the constructor. enterBingli dismisses it on both failure paths and after
	 * the second request succeeds.
	 */
	private Dialog progressDialog;
	public MsgAdapter2(Context context, Cursor cursor) {
		// FLAG_REGISTER_CONTENT_OBSERVER makes CursorAdapter call onContentChanged when the
		// cursor's content-change notifications fire.
		super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
		this.context = context;
		progressDialog = UIHelper.createLoadingDialog(context, "加载中...", false);
		setupData(cursor);
	}

	/**
	 * Counts the filtered list, not the cursor, so rows dropped by setupData never become list
	 * positions.
	 */
	public int getCount() {
		return dataList.size();
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		Cursor c2 = getCursor();
		LogUtil.d(
				"zzf",
				"HomePageMsgAdapter onContentChanged"
						+ " pos:" + c2.getPosition() + " count" + c2.getCount());

		// Re-queries every notification row with the full projection. changeCursor closes the
		// previous cursor before setupData rebuilds the list from the new one.
		Cursor newData = context.getContentResolver().query(
				PushNotification.Notifications.CONTENT_URI,
				PushMessage.ALL_PROJECTION, null, null, null);
		changeCursor(newData);
		setupData(newData);
		notifyDataSetChanged();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The msg_item layout is inflated only when no recycled view is supplied; recycled views
		// are looked up again below.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.msg_item, null);
		}

		TextView time_txt = (TextView) convertView.findViewById(R.id.time_txt);
		TextView content_txt = (TextView) convertView.findViewById(R.id.content_txt);
		ImageButton delete_btn = (ImageButton) convertView.findViewById(R.id.delete_btn);

		//找到数据位置
		final CustomMessage customMessage = dataList.get(position);
		time_txt.setText(customMessage.getH());
		content_txt.setText(customMessage.getC());

		// Deletes the provider row whose msg_id matches this message; msg_id comes from the id
		// setupData copied in.
		delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.getContentResolver().delete(PushNotification.Notifications.CONTENT_URI, "msg_id = ?", new String[]{
						customMessage.getMsgid()
				});
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id sent is the CustomMessage id (getI), not the provider msg_id used for the
				// local row lookups below.
				String url = "http://app-server.example:8082/AppService/ord/getSystemMessageById";
				RequestParams params = new RequestParams();
				params.put("id" , customMessage.getI());
				HTTPHelper.get(url, params, new HttpResponseHandler(url){
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// result is read from the HttpResponseHandler base class, which
						// super.onSuccess calls first.
						final GetSysMsgResponse msgResponse = GsonHelper.fromJson(result, GetSysMsgResponse.class);
						Cursor cursor = null;
						if(msgResponse.isOK()){
							try {
								// Looks up the local row for this message so its read flag can be
								// set to 1 and written back under the same msg_id.
								cursor = context.getContentResolver().query(PushNotification.Notifications.CONTENT_URI, null , "msg_id = ?" , new String[]{ customMessage.getMsgid()} , null);
								if (cursor.moveToFirst()) {
									PushMessage pushMessage = PushMessage.fromCursor(cursor);
									pushMessage.setRead(1);
									context.getContentResolver().update(PushNotification.Notifications.CONTENT_URI , pushMessage.getContentValues() ,"msg_id = ?", new String[]{
											customMessage.getMsgid()
									});
								}
								//先将此消息置为已读的 状态
								if("1".equalsIgnoreCase(msgResponse.getGoPage())){
									//建立链接
									Intent intent = new Intent(context, NewConnectionActivity.class);
									context.startActivity(intent);
								}else if("4".equalsIgnoreCase(msgResponse.getGoPage())){
									//跳转病历界面
									enterBingli(msgResponse.getMedicalHistoryId() , msgResponse.getOrderId(), msgResponse.getName());

								}else if("5".equalsIgnoreCase(msgResponse.getGoPage())){
									//进入评价医生界面
									Intent intent = new Intent(context, YesScoreActivity.class);
									intent.putExtra("id", msgResponse.getOrderId());
									intent.putExtra("tag", "1");//此处传的是 1
									context.startActivity(intent);
								}
							} catch (Exception e){
								e.printStackTrace();
							} finally {
								if(cursor != null){
									cursor.close();
								}
							}
						}else{
							ToastUtils.showTextToast(context , msgResponse.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// The toast uses the message of a freshly constructed response object, not
						// anything taken from the failed request.
						GetSysMsgResponse msgResponse = new GetSysMsgResponse();
						ToastUtils.showTextToast(context , msgResponse.getMessage());
					}
				});
			}
		});
		return convertView;
	}
	/**
	 * 将消息传进来的数据
	 * @param newData
	 */
	private void setupData(Cursor newData){
		// A null or empty cursor empties the list; otherwise the list is cleared and refilled from
		// every row, so each rebuild starts from scratch.
		if (newData != null && newData.moveToFirst()) {//此时说明 此数据中包含了 消息的数据
			dataList.clear();
			do {
				PushMessage msg = PushMessage.fromCursor(newData);
				String customContent = msg.getCustomContent();//获取自定义的内容
				// Each row's custom content is JSON that is parsed into a CustomMessage; only the
				// parsed object's E field decides whether the row is kept.
				CustomMessage customMessage = GsonHelper.fromJson(customContent, CustomMessage.class);
				if("2".equals(customMessage.getE())){//此处判断是否是 系统消息 2为系统消息
					// Copies the push text into C for display, and the numeric msg id as a string
					// into Msgid for the delete and update queries.
					customMessage.setC(msg.getContent());//将推送的 message保存 一份
					customMessage.setMsgid(msg.getMsgId() + "");
					dataList.add(customMessage);
				}
			} while (newData.moveToNext());
		} else {
			dataList.clear();
		}
	}

	/**
	 * 进入病历
	 * 先获取 订单的状态 然后再根据 订单的状态判断进入哪一个病历
	 * @param medicalhistoryid
	 * @param orderid
	 * @param name
	 */
	private void enterBingli(final String medicalhistoryid, final String orderid, final String name) {
		// The same HttpUtils instance sends both requests: the order-status POST here and the
		// order-name POST nested below.
		final HttpUtils httpUtils = new HttpUtils();
		final com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
		requestParams.addBodyParameter("accountname", SPUtils.getaccountname(context));
		requestParams.addBodyParameter("token", SPUtils.gettoken(context));
		// medicalhistoryid is sent only with this first request; the second request carries just
		// orderid.
		requestParams.addBodyParameter("medicalhistoryid", medicalhistoryid);
		requestParams.addBodyParameter("orderid", orderid);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app-server.example:8082/AppService/ord/getorderstatus", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				UIHelper.dismissLoadingDialog(progressDialog);
				Toast.makeText(context, arg1, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						String msg = jsonObject.getString("message");
						// Only code "0" continues. Any other code shows the server message, and an
						// empty body is ignored without any feedback.
						if ("0".equals(code)) {
							final String orderstatus = jsonObject.getString("orderstatus");
							// doInBackground only starts the second request; its callbacks do the
							// UI work, and the task returns null.
							new AsyncTask() {
								@Override
								protected Object doInBackground(Object[] params) {
									com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
									requestParams.addBodyParameter("orderid", orderid);
									httpUtils.send(HttpRequest.HttpMethod.POST, "http://app-server.example:8082/AppService/ord/getOrderName", requestParams, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											UIHelper.dismissLoadingDialog(progressDialog);
											if(!TextUtils.isEmpty(  responseInfo.result   )){
												try {
													JSONObject jsonObject1 = new JSONObject(responseInfo.result);
													String code1 = jsonObject1.getString("code");
													String msg1 = jsonObject1.getString("message");
													if("0".equals(code1)){
														// The order name is read from the "orderstatus" key
														// of the second response.
														String orderName = jsonObject1.getString("orderstatus");
														// The status from the first response picks the
														// screen. For example, "005" opens
														// JianlixinxiActivity with the name passed in, while
														// "003" opens PatientRecordActivityV2 with the
														// fetched name and statuskey "003".
														if ("005".equals(orderstatus)) {
															// 跳转到查看病历页面
															Intent intent = new Intent(context,JianlixinxiActivity.class);
															intent.putExtra("orderid", orderid);
															intent.putExtra("name", name);
															intent.putExtra("TAG", "0");
															context.startActivity(intent);
														} else {
															// 跳转到查看病历页面
															Intent intent = new Intent(context,PatientRecordActivityV2.class);
															intent.putExtra("orderid", orderid);
															intent.putExtra("name", orderName);
															intent.putExtra("statuskey", orderstatus);
															intent.putExtra("precnt", "0");
															intent.putExtra("rejcnt", "0");
															intent.putExtra("tag", "0");
															context.startActivity(intent);
														}
													}else{
														Toast.makeText(context, msg1, Toast.LENGTH_SHORT).show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}

										@Override
										public void onFailure(HttpException e, String s) {
											UIHelper.dismissLoadingDialog(progressDialog);
											Toast.makeText(context, s, Toast.LENGTH_SHORT)
													.show();
										}
									});
									return null;
								}
							}.execute();

						} else {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


}
