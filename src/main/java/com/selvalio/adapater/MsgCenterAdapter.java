/*
 * Shows MsgInfo items from the ArrayAdapter's list, one row each with title and creation time.
 * getView inflates msgcenter_item once per row view and keeps its two text views in a holder tag,
 * so recycled rows skip the lookups.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.MsgInfo;

import java.util.List;

/**
 * 消息中心的当日转诊/接诊消息列表：每行显示消息标题和时间。
 * 当日没有消息时列表里只有一条"当日暂无转接诊"的占位消息，同样按标题和日期显示。
 */
public class MsgCenterAdapter extends ArrayAdapter<MsgInfo> {
	private Context mContext;

	private static class ViewHolder {
		private TextView title;// 消息标题
		private TextView time;// 时间
	}

	public MsgCenterAdapter(Context context, int resource, List<MsgInfo> objects) {
		super(context, resource, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.msgcenter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.msgcenter_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.msgcenter_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MsgInfo item = getItem(position);
		viewHolder.title.setText(item.getMessageTitle());
		// Title and time are set on every call, so a recycled row never keeps the previous item's
		// text.
		viewHolder.time.setText(item.getCreateTime());
		return convertView;
	}

}
