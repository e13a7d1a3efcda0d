/*
 * Renders order messages in two row layouts, picked per row by getItemViewType from the sender
 * flag. Because getViewTypeCount is 2, the list view recycles a row only into a view of the same
 * type. getView inflates the chosen layout and caches its views in a holder on first use. On every
 * call it then loads the avatar through BitmapUtils and sets the name, reply date and text.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.baisexingqiu.R;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

import java.util.HashMap;
import java.util.List;

/**
 * 订单留言列表。每条留言是ord/getordermessage返回的一个map(id, name, notes, isdoctor,
 * replydate, isread, faceimg)。isdoctor为"1"的是当前医生自己发的留言，靠右显示；其余是对方的
 * 留言，靠左显示，对方未读(isread为"0")的留言带未读标记。
 */
public class MessageAdapter extends BaseAdapter {

	private static final int TYPE_OTHER = 0;
	private static final int TYPE_MINE = 1;

	private List<HashMap<String, String>> list;
	private Context context;
	private BitmapUtils bitmapUtils;

	public MessageAdapter(List<HashMap<String, String>> list, Context context, BitmapUtils bitmapUtils) {
		super();
		this.list = list;
		this.context = context;
		this.bitmapUtils = bitmapUtils;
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
	public int getViewTypeCount() {
		// Must cover the two values, 0 and 1, that getItemViewType returns, since the framework
		// expects types from 0 to this count minus one.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any value other than "1", a missing key included, counts as the other party's message.
		return "1".equals(list.get(position).get("isdoctor")) ? TYPE_MINE : TYPE_OTHER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			int layout = type == TYPE_MINE ? R.layout.message_item_right : R.layout.message_item_left;
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.icon = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.message_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.message_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.message_item_time);
			holder.notes = (TextView) convertView.findViewById(R.id.message_item_notes);
			if (type == TYPE_OTHER) {
				// 只有对方的留言有未读标记
				holder.unread = convertView.findViewById(R.id.message_item_unread);
			}
			holder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
			convertView.setTag(holder);
		} else {
			// A recycled view always comes from the same type, so its holder matches the layout,
			// and for the other party's rows it has unread set.
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		bitmapUtils.display(holder.icon, "http://server.example:8082/" + map.get("faceimg"));
		holder.name.setText(map.get("name"));
		holder.time.setText(map.get("replydate"));
		holder.notes.setText(map.get("notes"));
		if (type == TYPE_OTHER) {
			// Shown only when isread is exactly "0"; any other value or a missing key hides the
			// marker.
			holder.unread.setVisibility("0".equals(map.get("isread")) ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		XCRoundImageViewByXfermode icon;
		TextView name;
		TextView time;
		TextView notes;
		View unread;
	}

}
