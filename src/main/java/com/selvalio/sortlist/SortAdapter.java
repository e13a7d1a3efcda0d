/*
 * Binds a letter-grouped contact list to a ListView row by row. Each row shows a name and the
 * phone number found for that name in phonesByName. It also has a letter header, shown only on the
 * first row of its group, plus a select toggle and an invite button. Selection state lives in
 * selectedBA, keyed by phone number, so it survives both row recycling and list replacement
 * through updateListView. Every toggle reports the number and its new state to the optional
 * SelectedItemListener.
 */
package com.selvalio.sortlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvenex.fragment.SelectedItemListener;
import com.selvalio.baisexingqiu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配器
 *
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Must not be null, since getCount and getView use it directly.
	 */
	private List<SortModel> list = null;
	private Context mContext;

	private SelectedItemListener selectedItemListener;

	/**
	 * Maps contact names to phone numbers, so two contacts with the same name share one number and
	 * one selection entry.
	 */
	private Map<String, String> phonesByName;
	// 以号码为键存放选中状态,没有记录表示未被选中
	public HashMap<String, Boolean> selectedBA = new HashMap<String, Boolean>();
	/**
	 * Inserted into the invite SMS text after "我是".
	 */
	private String Sname;
	public SortAdapter(Context mContext, List<SortModel> list ,Map<String, String> phonesByName,String Sname) {
		this.mContext = mContext;
		this.list = list;
		this.phonesByName = phonesByName;
		this.Sname = Sname;
	}

	public void setSelectedItemListener(SelectedItemListener selectedItemListener) {
		this.selectedItemListener = selectedItemListener;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		// selectedBA is kept, so numbers that were selected stay selected in the new list.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

    /**
     * 获取条目ID值
     *
     * @param position
     * @return ID值
     */
    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across updateListView.
        return position;
    }

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		SortModel mContent = list.get(position);
		// A row is inflated only when no recycled view is passed in; its child views are cached in
		// the ViewHolder stored in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.invite_sort_item, null);
			viewHolder.choose = (ImageView) view.findViewById(R.id.invite_choose);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.invite_name);
			viewHolder.phone = (TextView) view.findViewById(R.id.invite_phone);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.invite = (TextView) view.findViewById(R.id.invite_invite);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// The header shows only on the row where this letter group starts.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(list.get(position).getName());
		// A name missing from phonesByName yields null, which the TextView shows as empty text.
		viewHolder.phone.setText(phonesByName.get(list.get(position).getName()));
		// A new listener is attached on every bind and captures the current position, so a
		// recycled button always acts on the row now shown.
		viewHolder.invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String smsBody = "我是"+Sname+mContext.getResources().getString(R.string.msg_invite);
				Uri smsToUri = Uri.parse("smsto:" + phonesByName.get(list.get(position).getName()));
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", smsBody);
				mContext.startActivity(intent);
			}
		});
		boolean isChecked = false;
		// A missing key means not selected; checking containsKey first avoids unboxing a null
		// Boolean.
		if (selectedBA.containsKey(phonesByName.get(list.get(position).getName()))) {
			isChecked = selectedBA.get(phonesByName.get(list.get(position).getName()));
		}
		viewHolder.choose.setImageResource(isChecked ? R.drawable.click : R.drawable.unclick);
		// The holder is copied into a final local so the click listener below can capture it.
		final ViewHolder holder = viewHolder;
		viewHolder.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// State is read again at click time rather than at bind time, so the toggle
				// reflects changes made since the row was drawn.
				boolean isChecked = false;

				if (selectedBA.containsKey(phonesByName.get(list.get(position).getName()))) {
					isChecked = selectedBA.get(phonesByName.get(list.get(position).getName()));
				}

				if (isChecked) {

					holder.choose.setImageResource(R.drawable.unclick);
					selectedBA.put(phonesByName.get(list.get(position).getName()), false);
				} else {

					holder.choose.setImageResource(R.drawable.click);
					selectedBA.put(phonesByName.get(list.get(position).getName()), true);
				}

				// The listener is optional; it receives the phone number and the new state, true
				// or false.
				if (selectedItemListener != null) {
					selectedItemListener.onSelected(phonesByName.get(list.get(position).getName()), selectedBA.get(phonesByName.get(list.get(position).getName())));
				}
			}
		});

		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView phone;
		TextView invite;
		ImageView choose;
	}

	
	/**
	 * Returns the character code of the first sort letter, for example "A" gives 65. An empty sort
	 * string throws.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	
	/**
	 * Linear scan comparing upper-cased first letters, so "a" matches section 65. Returns -1 when
	 * no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Takes the first character of the trimmed string, upper-cased: "  bob" gives "B", while a
		// non-Latin first character gives "#". An empty or blank string throws.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
