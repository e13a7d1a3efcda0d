/*
 * Shows referral history entries, each a HashMap of string fields such as "name", "disease",
 * "transfername" and "orderid". getView binds those values, chooses the status label and its
 * target activity from "hasevaluation", and wires the row button to ComeDoctorActivity. Selection
 * state is stored in each map under "isSelect", so it survives rebinds for as long as the same
 * list instance backs the adapter.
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

import com.selvalio.baisexingqiu.ComeDoctorActivity;
import com.selvalio.baisexingqiu.NoScoreActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.YesScoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryAdapter extends BaseAdapter {

	class ViewHolder {
		TextView status;
		TextView date;
		TextView doctor;
		TextView zhenduan;
		TextView name;
		Button btn;
		LinearLayout linearLayout;
	}

	/**
	 * The list is shared with the caller; edits to its maps show up after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	
	public HistoryAdapter(ArrayList<HashMap<String, String>> list, Context context) {
		super();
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
		// Item ids are simply positions, so they are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_listview_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.doctor = (TextView) convertView
					.findViewById(R.id.history_doctor);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.history_status);
			viewHolder.zhenduan = (TextView) convertView
					.findViewById(R.id.history_zhenduan);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.history_name);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.history_date);
			viewHolder.btn =(Button) convertView
					.findViewById(R.id.history_btn);
			viewHolder.linearLayout=(LinearLayout) convertView
					.findViewById(R.id.history_linear);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final HashMap<String, String> map = list.get(position);
		final String path=map.get("faceimg");
		final String dconame=map.get("transfername");
		// "transferid", "orderid", "name", "disease" and "outpatientdate" must be present, because
		// calling toString on a missing key's null value throws NullPointerException.
		final String transferid=map.get("transferid").toString();
		final String orderid=map.get("orderid").toString();
		final String statuskey=map.get("statuskey");
		
		// A value of "0" gives a white background. Any other value, including a missing key, uses
		// the linear drawable, which is what the button click produces by setting "1".
		if ("0"
				.equals(map.get("isSelect"))) {
			viewHolder.linearLayout.setBackgroundColor(Color
					.parseColor("#FFFFFF"));
		} else {
			viewHolder.linearLayout.setBackgroundResource(R.drawable.linear);
		}
		// "0" opens NoScoreActivity with order, transfer, doctor name, image path and tag "0". "1"
		// opens YesScoreActivity with only the order id and tag. Any other value leaves the label
		// and its listener as they were.
		if ("0"
				.equals(map.get("hasevaluation"))) {
			viewHolder.status.setText("评论");
			viewHolder.status.setBackgroundResource(R.drawable.textview_blue);
			viewHolder.status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					Intent intent=new Intent(context,NoScoreActivity.class);
					intent.putExtra("orderid",orderid);
					intent.putExtra("transferid",transferid);
					intent.putExtra("dconame",dconame);
					intent.putExtra("path",path);
					intent.putExtra("tag","0");
					context.startActivity(intent);
				}
			});
		} else if ("1"
				.equals(map.get("hasevaluation"))) {
			viewHolder.status.setText("已评价");
			viewHolder.status.setBackgroundResource(R.drawable.textview_glay);
			viewHolder.status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context,YesScoreActivity.class);
					intent.putExtra("orderid",orderid);
					intent.putExtra("tag","0");
					context.startActivity(intent);
				}
			});
		}
		viewHolder.name.setText(map.get("name").toString());
		viewHolder.zhenduan.setText(map.get("disease").toString());
		viewHolder.doctor.setText("来自" + dconame+ "医生的转诊");
		// The literal text "null" stands for no outpatient date and is replaced by a fixed
		// placeholder.
		if ("null".equals(map.get("outpatientdate").toString())) {
			viewHolder.date.setText("未定");
		} else {
			viewHolder.date.setText(map.get("outpatientdate").toString());
		}
		// isSelect is set before notifyDataSetChanged, so the row repaints with the selected
		// background before the activity starts.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				map.put("isSelect","1");
				notifyDataSetChanged();
				Intent intent = new Intent(context,
						ComeDoctorActivity.class);
				intent.putExtra("dconame", dconame);
				intent.putExtra("orderid", orderid);
				intent.putExtra("statuskey", statuskey);
				intent.putExtra("tag", "0");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
}
