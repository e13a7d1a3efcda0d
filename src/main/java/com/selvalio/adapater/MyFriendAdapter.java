/*
 * Adapts an alphabetically sorted contact list for a ListView with a fast-scroll index. Each row's
 * SortModel name is the key into a map of FriendBean details, which supply the displayed fields
 * and the avatar path. The two SectionIndexer methods together decide which row shows a letter
 * header: a row gets one only when it is the first row whose sort letter matches.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garvenex.fragment.SelectedItemListener;
import com.selvalio.Bean.FriendBean;
import com.selvalio.baisexingqiu.R;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.sortlist.SortModel;

import java.util.List;
import java.util.Map;

public class MyFriendAdapter extends BaseAdapter implements SectionIndexer{
	private List<SortModel> sortlist = null;
	private BitmapUtils bitmapUtils;
	/**
	 * getView relies on this map holding an entry for every SortModel name in sortlist.
	 */
	private Map<String, FriendBean> datas;
	private Context context;
	
	private SelectedItemListener selectedItemListener;
	
	public MyFriendAdapter(BitmapUtils bitmapUtils, List<SortModel> list, Map<String, FriendBean> datas, Context context) {
		this.bitmapUtils = bitmapUtils;
		this.datas = datas;
		this.sortlist = list;
		this.context = context;
	}
	
	public void updateListView(List<SortModel> list){
		// Replaces the list reference rather than copying it, so later changes the caller makes to
		// that list show after the next refresh.
		this.sortlist = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.sortlist.size();
	}

	public SortModel getItem(int position) {
		return sortlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		final SortModel mContent = sortlist.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.onenetwork_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.name = (TextView) convertView.findViewById(R.id.onenetwork_name);
            viewHolder.department = (TextView) convertView.findViewById(R.id.onenetwork_department);
            viewHolder.doctorclass = (TextView) convertView.findViewById(R.id.onenetwork_doctorclass);
            viewHolder.doctor = (TextView) convertView.findViewById(R.id.onenetwork_doctor);
            viewHolder.specialty = (TextView) convertView.findViewById(R.id.onenetwork_specialty);
            viewHolder.icon = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.onenetwork_icon);
            viewHolder.choose=(ImageView)convertView.findViewById(R.id.onenetwork_choose);
            // The selection icon is hidden in this list; only OneAdapter uses it.
            viewHolder.choose.setVisibility(View.GONE);
            viewHolder.tvLetter =(TextView)convertView.findViewById(R.id.catalog);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// according the location to get the section
		int section = getSectionForPosition(position);
		// if current position equals the return section.if yes,that means the
		// first alphabet
		
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		viewHolder.name.setText(datas.get(getItem(position).getName()).getName());
		viewHolder.department.setText(datas.get(getItem(position).getName()).getDepartment());
		viewHolder.doctorclass.setText(datas.get(getItem(position).getName()).getDoctorclass());
		viewHolder.doctor.setText(datas.get(getItem(position).getName()).getHospital());
		// A skill that is null or the literal text "null" is shown as a placeholder instead.
		if (datas.get(getItem(position).getName()).getSkill() != null && !datas.get(getItem(position).getName()).getSkill().equals("null")) {
			viewHolder.specialty.setText("擅长: " + datas.get(getItem(position).getName()).getSkill());
		} else {
			viewHolder.specialty.setText("擅长: " + "未填写");
		}
		
		
		
		viewHolder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The avatar URL is the server root followed by the friend's faceimg path.
		bitmapUtils.display(viewHolder.icon, "http://app-server.example:8082/" + datas.get(getItem(position).getName()).getFaceimg());
		return convertView;

	}
	
	class ViewHolder {
		TextView department;
		TextView doctorclass;
		TextView name;
		TextView doctor;
		TextView specialty;
		XCRoundImageViewByXfermode icon;
		ImageView choose;
		TextView tvLetter;
	}

	public int getSectionForPosition(int position) {
		
		// The section is the char code of the first sort letter, taken without changing its case.
		// For example, "B" gives 66.
		return sortlist.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Returns the first index whose uppercased first sort letter equals the section code, or -1 if
	 * none does. The scan is linear over the whole list.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortlist.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
