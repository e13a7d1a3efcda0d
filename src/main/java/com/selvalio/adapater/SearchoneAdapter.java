/*
 * Renders rows of string maps as first-degree contacts, each with an avatar, profile texts and a
 * choose toggle. Every toggle is reported to a SelectItemListener obtained by casting the Context.
 * The caller's Boolean map records which friend ids are chosen and sets the toggle icon when a row
 * is bound. The listener receives tap events tagged with type 1 and decides, through canAdd,
 * whether another pick is allowed. setHasSelectItem lets the owner change the same map from
 * outside.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *      选择一度人脉
 */
public class SearchoneAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	private HashMap<String, Boolean> selectedBA = new HashMap<String, Boolean>();
	/**
	 * The Context must implement SelectItemListener, or the cast in the constructor throws
	 * ClassCastException. The field is null only when a null context is passed, and then toggle
	 * taps do nothing.
	 */
	private SelectItemListener mItemListener;
	
	public SearchoneAdapter(BitmapUtils bitmapUtils,
			ArrayList<HashMap<String, String>> list, Context context,
			HashMap<String, Boolean> selectedBA) {
		this.bitmapUtils = bitmapUtils;
		this.list = list;
		this.context = context;
		this.mItemListener=((SelectItemListener)context);
		this.selectedBA=selectedBA;
	}
	
	/**
	 * Changes only the map. An icon already on screen shows the new value the next time its row is
	 * bound.
	 */
	public void setHasSelectItem(String friendId,boolean isAdd){
		selectedBA.put(friendId,isAdd);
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
		 ViewHolder viewHolder ;
		// The holder is built once per inflated row and read back from the tag on reuse, so every
		// view below is set again on each bind.
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(
					R.layout.onenetwork_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.name = (TextView) convertView.findViewById(R.id.onenetwork_name);
			viewHolder.department = (TextView) convertView.findViewById(R.id.onenetwork_department);
			viewHolder.doctorclass = (TextView) convertView.findViewById(R.id.onenetwork_doctorclass);
			viewHolder.doctor = (TextView) convertView.findViewById(R.id.onenetwork_doctor);
			viewHolder.specialty = (TextView) convertView.findViewById(R.id.onenetwork_specialty);
			viewHolder.icon = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.onenetwork_icon);
			viewHolder.choose = (ImageView) convertView.findViewById(R.id.onenetwork_choose);
		
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int pos=position;
		Map<String, String> map = list.get(position);
		// Each row map must hold name, department, doctorclass, hospital, skill and faceimg; if
		// any of these keys is missing, toString throws a NullPointerException.
		viewHolder.name.setText(map.get("name").toString());
		viewHolder.department.setText(map.get("department").toString());
		viewHolder.doctorclass.setText(map.get("doctorclass").toString());
		viewHolder.doctor.setText(map.get("hospital").toString());
		// A missing skill arrives as the literal string null and is shown with a not-filled
		// placeholder.
		if (!"null".equals(map.get("skill").toString())) {
			viewHolder.specialty.setText("擅长: "
					+ map.get("skill").toString());
		} else if ("null".equals(map.get("skill").toString())) {
			viewHolder.specialty.setText("擅长: 未填写");
		}
		viewHolder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		bitmapUtils.display(viewHolder.icon, "http://www.server.example:8082/"
				+ map.get("faceimg").toString());
		// friendid is the key shared by the selection map and by the listener callbacks.
		final String friendId=map.get("friendid");
		boolean hasSelect = false;		
		if(selectedBA.containsKey(friendId)){
			hasSelect = selectedBA.get(friendId);
		}
		final ViewHolder holder=viewHolder;
		viewHolder.choose.setImageResource(hasSelect ? R.drawable.click : R.drawable.unclick);
		// A new listener is attached on every bind, so a recycled toggle uses the id and map of
		// its current position.
		viewHolder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mItemListener!= null) {
					
					boolean hasSelect = false;
					
					if(selectedBA.containsKey(friendId)){
						hasSelect = selectedBA.get(friendId);
					}
					// A deselection always goes through and tells the listener with type 1 and
					// false. An add first asks canAdd; when it is refused, the toast is shown and
					// the map and icon stay unchanged.
					if (hasSelect) {
						holder.choose.setImageResource(R.drawable.unclick);
						selectedBA.put(friendId, false);
						mItemListener.onSelectItem(1,list.get(pos), false);
					}else{
						if(!mItemListener.canAdd()){
							Toast.makeText(context, "已选满5个,不能再选择", Toast.LENGTH_SHORT).show();
							return;
						}
						holder.choose.setImageResource(R.drawable.click);
						selectedBA.put(friendId, true);
						mItemListener.onSelectItem(1,list.get(pos), true);
					}

				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView name,department,doctorclass,doctor,specialty;
		XCRoundImageViewByXfermode icon;// 图标
		ImageView choose;// 筛选

	}


}
