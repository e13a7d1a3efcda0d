/*
 * Fills a ListView with one row per referral entry, where each entry is a string map from the list
 * passed in, and turns the raw fields into a status badge, a reject counter and a readable visit
 * time. Each row's button marks its entry selected, redraws the list and asks the server for the
 * order's current status, posting the account name and token given at construction. The shared
 * loading dialog is shown before that request and dismissed in both callbacks. A successful reply
 * chooses which activity to open from the returned status; any other reply shows the server's
 * message.
 */
package com.selvalio.adapater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.baisexingqiu.JianlixinxiActivity;
import com.selvalio.baisexingqiu.PatientRecordActivityV2;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds referral maps into rows of R.layout.referral_listview_item; each click starts an HTTP
 * POST, so rows only open a screen after the server answers.
 */
public class ReferralAdapterV2 extends BaseAdapter {
	
	/**
	 * Kept by reference, so entries are shared with the caller; the click handler writes
	 * "isSelect" into these maps.
	 */
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	/**
	 * One dialog for the whole adapter, created here and reused by every row click, so overlapping
	 * clicks show and dismiss the same dialog.
	 */
	private Dialog progressDialog;
	private String accountname;
	private String token;
	/**
	 * Overwritten with the bound row's value on every getView call, so it holds whichever row was
	 * drawn last; the request reads the id from the clicked row's map instead.
	 */
	private String medicalhistoryid;
	
	public ReferralAdapterV2(ArrayList<HashMap<String, String>> list, Context context,String accountname,String token){
		this.list = list;
		this.context = context;
		this.accountname = accountname;
		this.token = token;
		progressDialog = UIHelper.createLoadingDialog(context, "加载中...", false);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are added or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag, so every field below must be set again for the current entry.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.referral_listview_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.times = (TextView) convertView.findViewById(R.id.referral_times);
			viewHolder.patient = (TextView) convertView.findViewById(R.id.referral_patient);
			viewHolder.reject = (TextView) convertView.findViewById(R.id.referral_reject);
			viewHolder.status = (TextView) convertView.findViewById(R.id.referral_status);
			viewHolder.zhenduan = (TextView) convertView.findViewById(R.id.referral_zhenduan);
			viewHolder.doctorname = (TextView) convertView.findViewById(R.id.referral_doctorname);
			viewHolder.date = (TextView) convertView.findViewById(R.id.referral_date);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.referral_linear);
			viewHolder.btn = (Button) convertView.findViewById(R.id.referral_btn);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HashMap<String, String> map = list.get(position);
		final String statuskey = map.get("statuskey");
		final String orderid = map.get("orderid");
		final String name = map.get("name");
        this.medicalhistoryid = map.get("medicalhistoryid");
		// Only "0" gives a plain white background; any other value, or a missing key, gets
		// R.drawable.linear, which is what a click switches an entry to by storing "1".
		if("0".equals(map.get("isSelect"))){
			viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			viewHolder.linearLayout.setBackgroundResource(R.drawable.linear);
		}
		viewHolder.times.setText(map.get("senddate"));
		viewHolder.patient.setText(name+"的病历");
		final String precnt = map.get("precnt");
		final String rejcnt = map.get("rejcnt");
		// "008" and "014" get the same label, green badge and visible reject counter ("014" is
		// matched ignoring case); "018", "022" and "005" each get their own label and badge and
		// hide the counter.
		if("008".equals(statuskey)){
			viewHolder.status.setText("等待接诊");
			viewHolder.status.setBackgroundResource(R.drawable.textview_green);
			viewHolder.reject.setVisibility(View.VISIBLE);
			// The counter reads rejcnt/precnt and turns red only when both strings are equal, e.g.
			// "3" and "3" is red while "1" and "3" is gray; the comparison is textual, so "03" and
			// "3" count as different.
			if(rejcnt.equals(precnt)){
				viewHolder.reject.setText("拒接"+"  ("+rejcnt+"/"+precnt+")");
				viewHolder.reject.setTextColor(Color.RED);
			} else {
				viewHolder.reject.setText("拒接"+"  ("+rejcnt+"/"+precnt+")");
				viewHolder.reject.setTextColor(Color.GRAY);
			}
		} else if("018".equals(statuskey)){
			viewHolder.status.setText("即将看诊");
			viewHolder.status.setBackgroundResource(R.drawable.textview_blue);
			viewHolder.reject.setVisibility(View.GONE);
		} else if("022".equals(statuskey)){
			viewHolder.status.setText("终止转诊");
			viewHolder.status.setBackgroundResource(R.drawable.textview_glay);
			viewHolder.reject.setVisibility(View.GONE);
		} else if("005".equals(statuskey)){
			viewHolder.status.setText("未发出");
			viewHolder.status.setBackgroundResource(R.drawable.textview_yellow);
			viewHolder.reject.setVisibility(View.GONE);
		} else if("014".equalsIgnoreCase(statuskey)){
			viewHolder.status.setText("等待接诊");
			viewHolder.status.setBackgroundResource(R.drawable.textview_green);
			viewHolder.reject.setVisibility(View.VISIBLE);
			if(rejcnt.equals(precnt)){
				viewHolder.reject.setText("拒接"+"  ("+rejcnt+"/"+precnt+")");
				viewHolder.reject.setTextColor(Color.RED);
			} else {
				viewHolder.reject.setText("拒接"+"  ("+rejcnt+"/"+precnt+")");
				viewHolder.reject.setTextColor(Color.GRAY);
			}
		}
		viewHolder.zhenduan.setText(map.get("disease"));
		String receivename = map.get("receivename");
		// The literal text "null", not a Java null, marks a receiving doctor that isn't set yet
		// and shows the placeholder label.
		if("null".equals(receivename)){
			viewHolder.doctorname.setText("未定");
		} else {
			viewHolder.doctorname.setText(receivename);
		}
		if("null".equals(map.get("outpatientdate"))){
			viewHolder.date.setText("未定");
		} else {
			// Needs a value of at least 13 characters laid out as yyyy-MM-dd HH...: the year is
			// taken from 0-4, month from 5-7, day from 8-10 and the hour from 11-13, and time
			// keeps everything from index 11 on. For hour text "14", parseInt gives 14, which is
			// 12 or more, so the afternoon label is used; "09" gives the morning label. Shorter
			// text throws StringIndexOutOfBoundsException, and a non-numeric hour throws
			// NumberFormatException.
			String outpatientdate = map.get("outpatientdate");
			String year = outpatientdate.substring(0, 4);
			String month = outpatientdate.substring(5, 7);
			String day = outpatientdate.substring(8, 10);
			String hour = outpatientdate.substring(11,13);
			String time = outpatientdate.substring(11);
			int i = Integer.parseInt(hour);
			if(i>=0&&i<12){
				viewHolder.date.setText(year+"年"+month+"月"+day+"日上午"+time);
			}else{
				viewHolder.date.setText(year+"年"+month+"月"+day+"日下午"+time);
			}
		}
		// A fresh listener is set on every bind so that a recycled button captures this row's map
		// and values, not those of the row it showed before.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is marked and redrawn before the request goes out, so the highlight
				// shows at once whatever the server replies.
				map.put("isSelect", "1");
				notifyDataSetChanged();
				
				UIHelper.showLoadingDialog(progressDialog);
				
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("accountname", accountname);
				params.addBodyParameter("token", token);
				params.addBodyParameter("medicalhistoryid", map.get("medicalhistoryid"));
				params.addBodyParameter("orderid", orderid);
				HttpRequest.HttpMethod httpMrthod = HttpRequest.HttpMethod.POST;
				String url = "http://referral.example:8082/api/ord/getorderstatus";
				httpUtils.send(httpMrthod, url, params, new RequestCallBack<String>(){

					@Override
					public void onFailure(HttpException error,
							String error_info) {
						// Dismissed first in both callbacks so the dialog never stays up after an
						// answer or an error.
						UIHelper.dismissLoadingDialog(progressDialog);
						Toast.makeText(context, error_info, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						UIHelper.dismissLoadingDialog(progressDialog);
						String result = responseInfo.result;
						// An empty body only dismisses the dialog; nothing is opened and no
						// message is shown.
						if(!TextUtils.isEmpty(result)){
							try {
								JSONObject jsonObject = new JSONObject(result);
								// getString throws JSONException when "code" or "message" is
								// missing; the catch below prints it and shows no message.
								String code = jsonObject.getString("code");
								String message = jsonObject.getString("message");
								if("0".equals(code)){
									String orderstatus = jsonObject.getString("orderstatus");
									// Status "005" opens JianlixinxiActivity with orderid, name
									// and an uppercase "TAG" extra. Any other status opens
									// PatientRecordActivityV2, passing the freshly returned status
									// as "statuskey" along with both counts and a lowercase "tag"
									// extra, so receivers must read the key in the right case.
									if("005".equals(orderstatus)){
										Intent intent = new Intent(context, JianlixinxiActivity.class);
										intent.putExtra("orderid", orderid);
										intent.putExtra("name", name);
										intent.putExtra("TAG", "0");
										context.startActivity(intent);
									} else {
										Intent intent = new Intent(context, PatientRecordActivityV2.class);
										intent.putExtra("orderid", orderid);
										intent.putExtra("name", name);
										intent.putExtra("statuskey", orderstatus);
										intent.putExtra("precnt", precnt);
										intent.putExtra("rejcnt", rejcnt);
										intent.putExtra("tag", "0");
										context.startActivity(intent);
									}
								} else {
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so that a recycled row skips repeated findViewById lookups.
	 */
	class ViewHolder {
		TextView times;
		TextView patient;
		TextView reject;
		TextView status;
		TextView zhenduan;
		TextView doctorname;
		TextView date;
		LinearLayout linearLayout;
		Button btn;
	}

}
