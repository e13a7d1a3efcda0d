/*
 * Fills a ListView with past referral entries held as string maps, one row each, with no network
 * calls. Each row's status badge depends on "hasevaluation": "0" opens NoScoreActivity with the
 * receiving doctor's details and "1" opens YesScoreActivity with the order id. The row button
 * marks the entry selected in the shared list, redraws the list and opens PatientRecordActivity
 * for that order.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalio.baisexingqiu.NoScoreActivity;
import com.selvalio.baisexingqiu.PatientRecordActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.YesScoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ReferralhistoeyAdapter extends BaseAdapter {
	
	/**
	 * Shared with the caller by reference; clicking a row writes "isSelect" into its map.
	 */
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	
	public ReferralhistoeyAdapter(ArrayList<HashMap<String, String>> list, Context context){
		this.list = list;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and found only for a new row; recycled rows reuse the holder from the
		// tag and have each field reset below.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.referralhistory_listview_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.patient = (TextView) convertView.findViewById(R.id.referralhistory_patient);
			viewHolder.status = (TextView) convertView.findViewById(R.id.referralhistory_status);
			viewHolder.zhenduan = (TextView) convertView.findViewById(R.id.referralhistory_zhenduan);
			viewHolder.name = (TextView) convertView.findViewById(R.id.referralhistory_name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.referralhistory_date);
			viewHolder.btn = (Button) convertView.findViewById(R.id.referralhistory_btn);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.referralhistory_linear);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Copied into finals so the click listeners created below keep this row's values even
		// after the view is recycled for another row.
		final HashMap<String, String> map = list.get(position);
		final String orderid = map.get("orderid");
		final String receivename = map.get("receivename");
		final String statuskey = map.get("statuskey");
		final String receiveid = map.get("receiveid");
		final String faceimg = map.get("faceimg");
		final String name = map.get("name");
		// Only "0" keeps the row white; any other value, or a missing key, uses R.drawable.linear,
		// which is the state a click switches the entry to.
		if("0".equals(map.get("isSelect"))){
			viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			viewHolder.linearLayout.setBackgroundResource(R.drawable.linear);
		}
		viewHolder.patient.setText(name+"的病历");
		String hasevaluation = map.get("hasevaluation");
		// "0" gives a blue badge whose click sends orderid, receiveid, receivename, faceimg and
		// tag "1" to NoScoreActivity; "1" gives a gray badge sending only orderid and tag "0" to
		// YesScoreActivity. Other values set neither the badge nor a listener.
		if("0".equals(hasevaluation)){
			viewHolder.status.setText("评价");
			viewHolder.status.setBackgroundResource(R.drawable.textview_blue);
			viewHolder.status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NoScoreActivity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("receiveid", receiveid);
					intent.putExtra("receivename", receivename);
					intent.putExtra("faceimg", faceimg);
					intent.putExtra("tag", "1");
					context.startActivity(intent);
				}
			});
		} else if("1".equals(hasevaluation)){
			viewHolder.status.setText("已评价");
			viewHolder.status.setBackgroundResource(R.drawable.textview_glay);
			viewHolder.status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, YesScoreActivity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("tag", "0");
					context.startActivity(intent);
				}
			});
		}
		viewHolder.zhenduan.setText(map.get("disease"));
		viewHolder.name.setText(receivename);
		// The literal text "null" shows the placeholder; anything else is shown exactly as stored,
		// without reformatting. The key must be present, because toString is called on the value.
		if("null".equals(map.get("outpatientdate").toString())){
			viewHolder.date.setText("未定");
		} else {
			viewHolder.date.setText(map.get("outpatientdate").toString());
		}
		// The entry is marked and redrawn before the activity opens, so the highlight is already
		// there when the user comes back; statuskey is passed on as stored in the map.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("isSelect", "1");
				notifyDataSetChanged();
				Intent intent = new Intent(context, PatientRecordActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("orderid", orderid);
				intent.putExtra("statuskey", statuskey);
				intent.putExtra("tag", "0");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views for reuse across recycled rows.
	 */
	class ViewHolder {
		TextView patient;
		TextView status;
		TextView zhenduan;
		TextView name;
		TextView date;
		LinearLayout linearLayout;
		Button btn;
	}

}
