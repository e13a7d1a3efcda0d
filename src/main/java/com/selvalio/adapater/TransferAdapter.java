/*
 * Shows TransferMessage rows with title, creation time and an unread marker. getView inflates
 * transfer_item once per row view and caches the three views in a holder tag. It refreshes all
 * three from the item on each call, so a recycled row carries no state from its previous item.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.TransferMessage;

import java.util.List;

/**
 * 转诊消息列表：每行显示消息标题和时间，未读(readFlag不是"1")的消息带未读标记。
 * 点开消息后调用方把readFlag设为"1"并刷新，标记随之消失。
 */
public class TransferAdapter extends ArrayAdapter<TransferMessage> {
	private Context mContext;

	private static class ViewHolder {
		private TextView title;// 消息标题
		private TextView time;// 时间
		private View unread;// 未读标记
	}

	public TransferAdapter(Context context, int resource, List<TransferMessage> objects) {
		super(context, resource, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.transfer_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.transfer_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.transfer_time);
			viewHolder.unread = convertView.findViewById(R.id.transfer_unread);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TransferMessage item = getItem(position);
		viewHolder.title.setText(item.getMessageTitle());
		viewHolder.time.setText(item.getCreateTime());
		// Only a readFlag of exactly "1" hides the marker; null, "0" or any other value shows it.
		viewHolder.unread.setVisibility("1".equals(item.getReadFlag()) ? View.GONE : View.VISIBLE);
		return convertView;
	}

}
