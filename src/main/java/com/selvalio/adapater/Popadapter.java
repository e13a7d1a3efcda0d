/*
 * Lists popup menu entries as plain strings, and item ids are simply positions. getView inflates
 * popwindow_item against the parent without attaching it and keeps its text view in a holder set
 * as the view's tag. On every call it writes the string at that position.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;

import java.util.List;

/**
 * 弹出菜单(popwindow)的列表，每行一个菜单项文字，如"编辑病历"、"分享病历"。
 */
public class Popadapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> list;

	public Popadapter(Context context, List<String> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count reads the list's size at each call, so entries added to the held list
		// appear after notifyDataSetChanged.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popwindow_item, parent, false);
			holder = new ViewHolder();
			holder.groupItem = (TextView) convertView.findViewById(R.id.pop_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupItem.setText(list.get(position));
		return convertView;
	}

	private final class ViewHolder {
		TextView groupItem;
	}

}
