/*
 * Renders rows of string maps as second-degree contacts, each with an avatar, profile texts, a
 * common-friends summary and a choose toggle. Every toggle is reported to a SelectItemListener
 * obtained by casting the Context. The caller's Boolean map records which friend ids are chosen
 * and sets the toggle icon when a row is bound. The listener receives tap events tagged with type
 * 2 and decides, through canAdd, whether another pick is allowed. setHasSelectItem lets the owner
 * change the same map from outside.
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

public class TwceAdapter extends BaseAdapter {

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
	
	public TwceAdapter(BitmapUtils bitmapUtils,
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
					R.layout.twonetwork_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.name = (TextView) convertView.findViewById(R.id.twonetwork_name);
			viewHolder.department = (TextView) convertView.findViewById(R.id.twonetwork_department);
			viewHolder.doctorclass = (TextView) convertView.findViewById(R.id.twonetwork_doctorclass);
			viewHolder.doctor = (TextView) convertView.findViewById(R.id.twonetwork_doctor);
			viewHolder.specialty = (TextView) convertView.findViewById(R.id.twonetwork_specialty);
			viewHolder.icon = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.twonetwork_icon);
			viewHolder.commonfriend = (TextView) convertView.findViewById(R.id.twonetwork_commonfriend);//共同好友
			viewHolder.choose = (ImageView) convertView.findViewById(R.id.twonetwork_choose);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int pos=position;
		Map<String, String> map = list.get(position);
		// Each row map must hold name, department, doctorclass, hospital, comfriend, skill and
		// faceimg; if any of these keys is missing, toString throws a NullPointerException.
		viewHolder.name.setText(map.get("name").toString());
		viewHolder.department.setText(map.get("department").toString());
		viewHolder.doctorclass.setText(map.get("doctorclass").toString());
		viewHolder.doctor.setText(map.get("hospital").toString());
		// comfriend is either a comma-separated list of names or the literal string null, which
		// shows a none label.
		String comfriend = map.get("comfriend").toString();
		
		if("null".equals(comfriend)){
			viewHolder.commonfriend.setText("无");
		}else{
			String[] friends = comfriend.split(",");
			int num_f = friends.length;
			// Two or more names show the first name plus the total. For A,B,C, friends[0] is A and
			// num is 3, so the label reads A followed by the count 3. A single name is shown on
			// its own.
			if(num_f>1){
				String num=String.valueOf(num_f);
				viewHolder.commonfriend.setText(friends[0]+ "等"+num+"个共同好友");
			}
			else if(num_f==1){
				viewHolder.commonfriend.setText(friends[0]);
			}
		}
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
		boolean hasSelect = false;
		// friendid is the key shared by the selection map and by the listener callbacks.
		final String friendId=map.get("friendid");
		if(selectedBA.containsKey(friendId)){
			hasSelect = selectedBA.get(friendId);
		}
		final ViewHolder holder=viewHolder;
		viewHolder.choose.setImageResource(hasSelect ? R.drawable.click : R.drawable.unclick);

		viewHolder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mItemListener!= null) {
					
					// State is read again at click time instead of reusing the value from binding,
					// because other taps may have changed it since.
					boolean hasSelect = false;
					
					if(selectedBA.containsKey(friendId)){
						hasSelect = selectedBA.get(friendId);
					}
					// A deselection always goes through and tells the listener with type 2 and
					// false. An add first asks canAdd; when it is refused, the toast is shown and
					// the map and icon stay unchanged.
					if (hasSelect) {
						holder.choose.setImageResource(R.drawable.unclick);
						selectedBA.put(friendId, false);
						mItemListener.onSelectItem(2,list.get(pos), false);
					}else{
						if(!mItemListener.canAdd()){
							Toast.makeText(context, "已选满5个,不能再选择", Toast.LENGTH_SHORT).show();
							return;
						}
						holder.choose.setImageResource(R.drawable.click);
						selectedBA.put(friendId, true);
						mItemListener.onSelectItem(2,list.get(pos), true);
					}

				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView name,department,doctorclass,doctor,specialty,commonfriend;
		XCRoundImageViewByXfermode icon;// 图标
		ImageView choose;// 筛选

	}


}
