/*
 * Shows the replies under a discussion comment, one text line per SubCaseDiscussion. getView
 * inflates subdiscussion_item once per row view and caches its text view in a holder tag. It sets
 * the joined reply text on every call. The parentpos argument is accepted but not stored.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvalio.Bean.SubCaseDiscussion;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.CommonUtil;

import java.util.List;

/**
 * 病例讨论里某条评论下的回复列表(DiscussionAdapter行内的SubListView)。
 * 每行显示"回复人姓名昵称：回复内容"。
 */
public class SubDiscussionAdapter extends ArrayAdapter<SubCaseDiscussion> {
	private Context context;

	private static class ViewHolder {
		private TextView content;
	}

	/**
	 * @param parentpos 所属评论在DiscussionAdapter中的位置；回复的点击由DiscussionAdapter处理，这里不用
	 */
	public SubDiscussionAdapter(Context context, int textViewResourceId, List<SubCaseDiscussion> objects, int parentpos) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subdiscussion_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView.findViewById(R.id.sub_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SubCaseDiscussion item = getItem(position);
		// Doctor name and nickname are joined with no separator, then a full-width colon and the
		// reply note follow; each of the three parts passes through CommonUtil.getNotNullStr
		// first.
		viewHolder.content.setText(CommonUtil.getNotNullStr(item.getDoctorName())
				+ CommonUtil.getNotNullStr(item.getNickname()) + "："
				+ CommonUtil.getNotNullStr(item.getReplyNote()));
		return convertView;
	}

}
