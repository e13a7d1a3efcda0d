/*
 * Lists the user's transfer messages and, while the screen is visible, polls every 3 seconds for
 * an unread count, reloading the list whenever it is positive. Tapping a message fetches its
 * details, marks it read locally, and routes by the detail type to one of several screens, reading
 * fields from a comma-separated params string. A long press deletes one message after
 * confirmation, and delete(View) clears them all. datas is the single list shared by the adapter
 * and every callback. onCreate's order matters: initView finds mListView before initValiard
 * attaches the adapter, and both run before initDate and initlListner use datas and madapter.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.TransferAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.InquiryAPI;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.DeleteTransferRequest;
import com.selvalio.http.request.GetAllResumeRequest;
import com.selvalio.http.request.GetTransferDetailsRequest;
import com.selvalio.http.request.GetTransferListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.http.response.GetTransferDetailsResponse;
import com.selvalio.http.response.GetTransferlistResponse;
import com.selvalio.model.TransferMessage;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TransferActivity extends BaseActivity {
	/**
	 * Created on the main thread, so the polling runnable runs on the UI thread and may touch
	 * views directly.
	 */
	private Handler handler=new Handler();
	private List<TransferMessage> datas;
	private ListView mListView;
	private TransferAdapter madapter;
	private int clickindex;
	/**
	 * Comma-joined message ids built by deleteAll and reset after a successful delete.
	 */
	private String idstrs="";
	private Object status;
	private RelativeLayout deletell;
	/**
	 * Last unread count returned by the poll; it is only compared against zero.
	 */
	private int unread=0;
	private TextView noresult;
	private GetResumeResponse getResumeResponse;

	//每3秒查询一次未读转诊消息数，有未读时刷新列表
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			update();
			// The runnable reposts itself after each run, so polling repeats every 3000 ms until
			// onPause removes it.
			handler.postDelayed(this, 3000);
		}

		void update(){
			RequestParams params=new RequestParams();
			params.put("doctorId", SPUtils.getid(TransferActivity.this));
			params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
			params.put("token", SPUtils.gettoken(context));
			params.put("requestTime", CommonUtil.Long2TimeStr(System.currentTimeMillis()));
			String url = "http://server.example:8082/app/messageHub/getTransferCnt";
			HTTPHelper.get(url, params, new HttpResponseHandler(url) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
										 byte[] responseBody) {
					try {
						super.onSuccess(statusCode, headers, responseBody);
						// Expects a JSON body with a "cnt" field holding an integer string. A
						// missing key or non-number throws, the exception is caught below, and
						// unread keeps its old value.
						unread=Integer.parseInt(new JSONObject(result).getString("cnt"));
						// A count of zero skips the reload; for example, cnt "2" triggers
						// initDate, which replaces the whole list rather than only the unread
						// entries.
						if(unread>0){
							initDate();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
										 byte[] responseBody, Throwable error) {
					try {
						super.onFailure(statusCode, headers, responseBody, error);
						BaseResponse response = new BaseResponse();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// A delay of 0 makes the first poll run right away on every resume.
		handler.postDelayed(runnable, 0);

	}

	@Override
	protected void onPause() {
		// Stops future polls while the screen is not visible; a request already sent may still
		// deliver its callback.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);

		initView();
		initValiard();
		initDate();
		initlListner();
	}

	private void initlListner() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
					clickindex = position;
					// The item is captured at click time because the list may be replaced by a
					// poll before the details arrive.
					final TransferMessage item = madapter.getItem(position);
					showLoading("加载中...");
					InquiryAPI.getTransferDetails(new HTTPHandler() {

						@Override
						public void onFinish(BaseResponse response) {
							dismissLoading();
							if (response.isOK()) {
								// Matches by id rather than position because datas may have been
								// reloaded since the click; every entry with that id is marked
								// read.
								for (int i = 0; i < datas.size(); i++) {
									if (item.getId().equals(datas.get(i).getId())) {
										datas.get(i).setReadFlag("1");
									}
								}
								madapter.notifyDataSetChanged();
								GetTransferDetailsResponse mresponse=(GetTransferDetailsResponse) response;
								String type=mresponse.getType();
								//消息类型为013时，params依次为orderid,transferid,types,transfername,faceimg
								String [] strings=mresponse.getParams().split(",");
								if("003".equals(type)){
									// Type "003" ignores the split fields and passes the raw
									// params string to toScore.
									toScore(mresponse.getParams());

								}else if("013".equals(type)){
									String orderid=strings[0];
									String transferid=strings[1];
									String types=strings[2];
									String transfername=strings[3];
									String faceimg=strings[4];
									Intent intent=new Intent(TransferActivity.this,NoScoreActivity.class);
									intent.putExtra("orderid", orderid);
									intent.putExtra("transferid", transferid);
									intent.putExtra("type", types);
									intent.putExtra("transfername", transfername);
									intent.putExtra("faceimg", faceimg);
									intent.putExtra("tag", "2");
									startActivity(intent);

								}else if("030".equals(type)){
									// Type "030" uses only the first field, sent as "id" to
									// YesScoreActivity.
									String orderid=strings[0];
									String s = strings[1];

									Intent intent = new Intent(TransferActivity.this, YesScoreActivity.class);
									intent.putExtra("id", orderid);
									intent.putExtra("tag", "1");
									startActivity(intent);

								}else{
									//params依次为orderid,statuskey,status,deletetag
									//deletetag=1时，回复“该病例已被删除，无法查看"
									String orderid=strings[0];
									String statuskey=strings[1];
									String s = strings[2];
									String deletetag = strings[3];

									if ("1".equals(deletetag)){
										showMsg("该病例已被删除，无法查看");
									}else if ("005".equals(statuskey)){
										Intent intent = new Intent(context,
												JianlixinxiActivity.class);
										intent.putExtra("orderid", orderid);
										intent.putExtra("name", "");
										intent.putExtra("TAG", "0");
										context.startActivity(intent);
									}else{
										Intent intent = new Intent(context,
												PatientRecordActivityV2.class);
										intent.putExtra("orderid", orderid);
										intent.putExtra("name", "");
										intent.putExtra("statuskey", statuskey);
										intent.putExtra("precnt", "0");
										intent.putExtra("rejcnt", "0");
										intent.putExtra("tag", "1");
										intent.putExtra("message", item.getMessageTitle());
										context.startActivity(intent);
									}
								}


							}else {
								// On failure the read flag is left unchanged and the server's
								// message is shown.
								ToastUtils.showTextToast(context, response.getMessage());
							}
						}
					}, 
					new GetTransferDetailsRequest(madapter.getItem(position).getId(), 
							MyApplication.getLoginResponse().getPhonenumber(), 
							MyApplication.getLoginResponse().getToken(), 
							madapter.getItem(position).getType(),
							madapter.getItem(position).getOrderId(),
							madapter.getItem(position).getRemarkId(),
							"1.3"));
				
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {

				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setMessage("确定删除此条记录？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removal happens only after the server confirms it, and deleteDate finds
						// the entry by id.
						deleteDate(madapter.getItem(position).getId(), position);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				Dialog dialog=builder.create();
				dialog.show();
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
	}
	private void toScore(final String params) {
		MeAPI.getallresume(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				if (response.isOK()) {
					getResumeResponse = (GetResumeResponse) response;
					// Only params "1" or "0" open PingJiaActivity, and the value is passed on as
					// its "type". Any other value fetches the resume but opens nothing.
					if("1".equals(params)) {
						Intent intent = new Intent(context, PingJiaActivity.class);
						intent.putExtra("getResumeResponse", getResumeResponse);
						intent.putExtra("type", "1");
						startActivity(intent);
					}else if("0".equals(params)) {
						Intent intent = new Intent(context, PingJiaActivity.class);
						intent.putExtra("getResumeResponse", getResumeResponse);
						intent.putExtra("type", "0");
						startActivity(intent);
					}
				} else {
					ToastUtils.showTextToast(context, response.getMessage());
				}
			}
		}, new GetAllResumeRequest(
				MyApplication.getLoginResponse().getPhonenumber(),
				MyApplication.getLoginResponse().getId(),
				MyApplication.getLoginResponse().getId(),
				MyApplication.getLoginResponse().getToken()));
	}

	private void initDate() {
		InquiryAPI.getTransferList(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				if (response.isOK()) {
					// Clears and refills in place so the adapter keeps the same list instance.
					datas.clear();
					GetTransferlistResponse getSubjectlistResponse = (GetTransferlistResponse) response;
					datas.addAll(getSubjectlistResponse.getMessageList());
					madapter.notifyDataSetChanged();
					// The clear-all bar is shown only when there are messages; otherwise the
					// empty-result text is shown instead.
					if(datas.size()!=0){
						deletell.setVisibility(View.VISIBLE);
						noresult.setVisibility(View.GONE);
					}else{
						deletell.setVisibility(View.GONE);
						noresult.setVisibility(View.VISIBLE);
					}
				}else{
					ToastUtils.showTextToast(context, response.getMessage());
				}
			}
		},
				new GetTransferListRequest(
						MyApplication.getLoginResponse().getPhonenumber(),
						MyApplication.getLoginResponse().getId() + "",
						MyApplication.getLoginResponse().getToken(), "1.3"));
	}

	private void initView() {
		mListView=$(R.id.msg_lv);
		deletell=$(R.id.deletell);
		noresult=$(R.id.noresult);
	}

	private void initValiard() {
		// Must run before initDate and the list listeners, since all their callbacks read and
		// change this list.
		datas = new ArrayList<>();
		madapter=new TransferAdapter(this,1,datas);
		mListView.setAdapter(madapter);
	}

	/**
	 * 查看历史记录
	 */
	public void toTransferHistory(View v){
		openActivity(ReferralActivityV2.class);
	}

	public void toPatientWrite(View v){

		// Redirects to UnAuthActivity only when the account is not approved and isovertime is "1".
		// For example, approve "0" with isovertime "0" still opens the writer.
		if(!"1".equals(MyApplication.getLoginResponse().getApprove()) && "1".equals(MyApplication.getLoginResponse().getIsovertime())){
			Intent intent = new Intent(this, UnAuthActivity.class);
			startActivity(intent);
		}else{
			openActivity(WritezhuanzhenActivity.class);
		}

	}

	public void toDocWrite(View v){

		if(!"1".equals(MyApplication.getLoginResponse().getApprove()) && "1".equals(MyApplication.getLoginResponse().getIsovertime())){
			Intent intent = new Intent(this, UnAuthActivity.class);
			startActivity(intent);
		}else{
			openActivity(DocDaiTianActivity.class);
		}

	}
	/**
	 * Asks for confirmation first; only the positive button calls deleteAll.
	 */
	public void delete(View v){

		AlertDialog.Builder builder=new AlertDialog.Builder(context);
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
		Dialog dialog=builder.create();
		dialog.show();
	}

	public void deleteDate(final String id,final int index){
		InquiryAPI.updateTransfer(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				if (response.isOK()){
					UIHelper.showToast(TransferActivity.this,"删除成功");
					// Removes only the first entry with the matching id, then updates the
					// empty-state views as initDate does.
					for (int i = 0; i < datas.size(); i++) {
						if (id.equals(datas.get(i).getId())) {
							datas.remove(i);
							break;
						}
					}
					madapter.notifyDataSetChanged();
					if(datas.size()!=0){
						deletell.setVisibility(View.VISIBLE);
						noresult.setVisibility(View.GONE);
					}else{
						deletell.setVisibility(View.GONE);
						noresult.setVisibility(View.VISIBLE);
					}
				}else{
					UIHelper.showToast(TransferActivity.this, response.getMessage());
				}
			}
		},
				new DeleteTransferRequest(
						MyApplication.getLoginResponse().getPhonenumber(),
						id,
						MyApplication.getLoginResponse().getToken(),
						"2"));
	}
	public void deleteAll(){
		// Reset before building so repeated calls do not append to an earlier id string.
		idstrs = "";
		for (int i = 0; i < datas.size(); i++) {
			// Builds the ids in adapter order, each followed by a comma; for example, ids a and b
			// give "a,b,", and the trailing comma is cut off by the substring below.
			idstrs=idstrs+madapter.getItem(i).getId()+",";
		}
		InquiryAPI.updateTransfer(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				if(response.isOK()){
					UIHelper.showToast(TransferActivity.this,"删除成功");
					// The server has removed every message, so the local list is cleared and the
					// check below always selects the empty-result view.
					datas.clear();
					idstrs = "";
					madapter.notifyDataSetChanged();
					if(datas.size()!=0){
						deletell.setVisibility(View.VISIBLE);
						noresult.setVisibility(View.GONE);
					}else{
						deletell.setVisibility(View.GONE);
						noresult.setVisibility(View.VISIBLE);
					}
				}else{
					UIHelper.showToast(TransferActivity.this,response.getMessage());
				}
			}
		},
				new DeleteTransferRequest(
						MyApplication.getLoginResponse().getPhonenumber(),
						idstrs.substring(0,idstrs.length()-1),
						MyApplication.getLoginResponse().getToken(),
						"2"));
	}
}
