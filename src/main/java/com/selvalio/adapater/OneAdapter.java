/*
 * Lists contacts from string maps and lets the user tick and untick them, with the ticked state
 * kept in a map keyed by friend id. The hosting Context must implement SelectItemListener. Each
 * toggle is reported to it, and it decides whether another item may be ticked. The selection map
 * comes from the caller, so both sides see the same ticks.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.garvenex.fragment.SelectItemListener;
import com.selvalio.baisexingqiu.R;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneAdapter extends BaseAdapter {
	private List<HashMap<String, String>> list;

	private Context context;
	
	private SelectItemListener mItemListener;
	
	/**
	 * Replaced by the constructor argument. From then on it is the caller's map, and every put or
	 * clear here changes that shared map.
	 */
	private HashMap<String, Boolean> selectedBA=new HashMap<>();

	private BitmapUtils bitmapUtils;
	public OneAdapter(BitmapUtils bitmapUtils,
			List<HashMap<String, String>> list, Context context,
			HashMap<String, Boolean> selectedBA) {
		this.bitmapUtils = bitmapUtils;
		this.list = list;
		this.context = context;
		// The Context is cast to SelectItemListener, so passing one that does not implement it
		// throws ClassCastException.
		this.mItemListener=(SelectItemListener)context;
		this.selectedBA=selectedBA;
	}
	public void setHasSelectItem(String friendId,boolean state){
		this.selectedBA.put(friendId, state);
	}
	public void clearSelectItems(){
		this.selectedBA.clear();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.onenetwork_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.onenetwork_name);
			viewHolder.department = (TextView) convertView
					.findViewById(R.id.onenetwork_department);
			viewHolder.doctorclass = (TextView) convertView
					.findViewById(R.id.onenetwork_doctorclass);
			viewHolder.doctor = (TextView) convertView
					.findViewById(R.id.onenetwork_doctor);
			viewHolder.specialty = (TextView) convertView
					.findViewById(R.id.onenetwork_specialty);
			viewHolder.icon = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.onenetwork_icon);
			viewHolder.choose = (ImageView) convertView
					.findViewById(R.id.onenetwork_choose);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = list.get(position);
		// Each row's map is expected to hold name, department, doctorclass, hospital, skill,
		// faceimg and friendid. The stored text "null" marks an empty skill.
		viewHolder.name.setText(map.get("name").toString());
		viewHolder.department.setText(map.get("department").toString());
		viewHolder.doctorclass.setText(map.get("doctorclass").toString());
		viewHolder.doctor.setText(map.get("hospital").toString());
		if (!"null".equals(map.get("skill").toString())) {
			viewHolder.specialty.setText("擅长: " + map.get("skill").toString());
		} else if ("null".equals(map.get("skill").toString())) {
			viewHolder.specialty.setText("擅长: " + "未填写");
		}
		
		viewHolder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		bitmapUtils.display(
				viewHolder.icon,
				"http://app-server.example:8082/" + map.get("faceimg").toString()
						);

		final String friendId=map.get("friendid");
		// A friend id with no entry in the map counts as unticked.
		boolean selected = selectedBA.containsKey(friendId)?selectedBA.get(friendId):false;
		viewHolder.choose.setImageResource(selected?R.drawable.click:R.drawable.unclick);

		final ViewHolder holder = viewHolder;
		final int pos=position;
		// The state is read again at click time, not captured when the row was bound, because the
		// shared map may have changed since then.
		viewHolder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mItemListener != null) {
					boolean selected = selectedBA.containsKey(friendId)?selectedBA.get(friendId):false;
					if (selected) {
						holder.choose.setImageResource(R.drawable.unclick);
						selectedBA.put(friendId, false);
						// The first argument, 1, goes to the listener with the row's map and the
						// new state.
						mItemListener.onSelectItem(1,list.get(pos),false);
					} else {
						// 先判断是否可以添加选择项
						if(!mItemListener.canAdd()){
							Toast.makeText(context, "已选满5个,不能再选择", Toast.LENGTH_SHORT).show();
						}
						else{
							holder.choose.setImageResource(R.drawable.click);
							selectedBA.put(friendId, true);
							mItemListener.onSelectItem(1,list.get(pos),true);
						}
					}
				}
			}
		});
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
	}

}
