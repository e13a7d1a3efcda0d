/*
 * Binds referral orders, one HashMap per row, into list rows and reuses row views through a
 * ViewHolder kept in the view's tag. Each row shows the send date, the referring doctor, a colored
 * label chosen from "statuskey", the diagnosis, the patient name and a formatted outpatient time.
 * The button marks the row selected, then POSTs with xUtils HttpUtils to fetch the order's current
 * status. If the reply's code is "0", it starts ComeDoctorActivity with that fresh status;
 * otherwise it shows the server message in a toast.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.selvalio.baisexingqiu.ComeDoctorActivity;
import com.selvalio.baisexingqiu.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的转诊单的适配器
 */
public class AdmissionsAdapter extends BaseAdapter {

	/**
	 * Rows are shared with the caller; the button writes "isSelect" back into them.
	 */
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	/**
	 * The account name and token are sent with each status request.
	 */
	private String accountname;
	private String token;

	public AdmissionsAdapter(ArrayList<HashMap<String, String>> arrayList,
			Context context, String accountname, String token) {
		super();
		this.list = arrayList;
		this.context = context;
		this.accountname = accountname;
		this.token = token;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and given a holder; a recycled view keeps its holder, so
		// every field below must be set on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.admissions_listview_item, null);
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);
			holder.times = (TextView) convertView
					.findViewById(R.id.admissions_times);
			holder.doctor = (TextView) convertView
					.findViewById(R.id.admissions_doctor);
			holder.status = (TextView) convertView
					.findViewById(R.id.admissions_status);
			holder.zhenduan = (TextView) convertView
					.findViewById(R.id.admissions_zhenduan);
			holder.name = (TextView) convertView
					.findViewById(R.id.admissions_name);
			holder.date = (TextView) convertView
					.findViewById(R.id.admissions_date);
			holder.btn = (Button) convertView.findViewById(R.id.admissions_btn);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.admissions_linear);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		final HashMap<String, String> map = list.get(position);
		
		String statuskey = map.get("statuskey");
		final String orderid = map.get("orderid");
		final String dconame = map.get("transfername");
		final String medicalhistoryid = map.get("medicalhistoryid");
		
		// "0" gives a plain white background, and any other value, including a missing key, gives
		// the highlight drawable that the button switches on.
		if("0".equals(map.get("isSelect"))){
			holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else{
			holder.linearLayout.setBackgroundResource(R.drawable.linear);
		}

		holder.times.setText(map.get("senddate").toString());
		holder.doctor.setText("来自" + dconame + "医生的转诊");
		
		// Each known status code maps to a fixed label and colored background.
		if ("008".equals(statuskey)) {
			holder.status.setText("等待接诊");
			holder.status.setBackgroundResource(R.drawable.textview_green);
		} else if ("018".equals(statuskey)) {
			holder.status.setText("即将看诊");
			holder.status.setBackgroundResource(R.drawable.textview_blue);
		} else if ("022".equals(statuskey)) {
			holder.status.setText("终止转诊");
			holder.status.setBackgroundResource(R.drawable.textview_red);
		} else if ("023".equals(statuskey)) {
			holder.status.setText("同行接诊");
			holder.status.setBackgroundResource(R.drawable.textview_glay);
		} else if ("014".equals(statuskey)) {
			holder.status.setText("已拒绝");
			holder.status.setBackgroundResource(R.drawable.textview_yellow);
		} else {
			// Unknown codes clear both text and background so a recycled row does not keep an
			// earlier row's label.
			holder.status.setText("");
			holder.status.setBackgroundResource(0);
		}

		holder.zhenduan.setText(map.get("disease").toString());
		holder.name.setText(map.get("name").toString());
		
		// The literal text "null" means no date has been set.
		if ("null".equals(map.get("outpatientdate").toString())) {
			holder.date.setText("未定");
		} else {
			// Fixed character positions are read: year 0–4, month 5–7, day 8–10, hour 11–13, and
			// the time from 11 on; hour 09 gives the morning label and hour 14 the afternoon one,
			// with the time kept as is.
			String outpatientdate = map.get("outpatientdate");
			String year = outpatientdate.substring(0, 4);
			String month = outpatientdate.substring(5, 7);
			String day = outpatientdate.substring(8, 10);
			String hour = outpatientdate.substring(11,13);
			String time = outpatientdate.substring(11);
			int Ihour = Integer.parseInt(hour);
			if(Ihour >= 0 && Ihour < 12){
				holder.date.setText(year+"年"+month+"月"+day+"日上午"+time);
			}else{
				holder.date.setText(year+"年"+month+"月"+day+"日下午"+time);
			}
		}

		// The listener is rebuilt on each bind so it holds this row's map and ids, not those of
		// the row the view last showed.
		holder.btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is highlighted before the request, so it stays marked whatever the
				// result.
				map.put("isSelect", "1");
				notifyDataSetChanged();
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("accountname", accountname);
				params.addBodyParameter("token", token);
				params.addBodyParameter("medicalhistoryid", medicalhistoryid);
				params.addBodyParameter("orderid", orderid);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://server.example:8082/app/ord/getorderstatus", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> response) {
								String result = response.result;
								// An empty reply is ignored with no message.
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(result);
										// JSONObject.getString throws if "code" or "message" is
										// missing; the catch then only logs, and no screen opens.
										String code = jsonObject.getString("code");
										String message = jsonObject.getString("message");
										if ("0".equals(code)) {
											// The status passed on is the fresh one from the
											// server, not the list's "statuskey", so the next
											// screen reflects changes made since the list loaded.
											String orderstatus = jsonObject.getString("orderstatus");
											
											Intent intent = new Intent(context,ComeDoctorActivity.class);
											intent.putExtra("orderid", orderid);
											intent.putExtra("statuskey", orderstatus);
											intent.putExtra("dconame", dconame);
											intent.putExtra("tag", "0");
											context.startActivity(intent);
										} else {
											Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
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
	 * Holds one row's view lookups so they are done once per inflated view.
	 */
	class ViewHolder {
		TextView times;
		TextView doctor;
		TextView status;
		TextView zhenduan;
		TextView name;
		TextView date;
		Button btn;
		LinearLayout linearLayout;
	}
}
