/*
 * Binds a list of string maps, one per person, into rows with text fields, a circular avatar and a
 * selection toggle image. Selection state is a friend-id to boolean map supplied by the caller,
 * and the row click handler, setHasSelectItem and clearSelectItems all write to it, so the caller
 * sees the same state. Each toggle asks the listener taken from the Context whether an add is
 * allowed, and reports every change through onSelectItem.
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

public class TwoAdapter extends BaseAdapter{
	private SelectItemListener mItemListener;
	private BitmapUtils bitmapUtils;
	private List<HashMap<String, String>> list;
	private Context context;
	/**
	 * The constructor replaces this empty map with the caller's map, so every selection write goes
	 * to the caller's instance.
	 */
	private HashMap<String, Boolean> selectedBA = new HashMap<String, Boolean>();
	
	public TwoAdapter(BitmapUtils bitmapUtils,
			List<HashMap<String, String>> list, Context context,
			HashMap<String, Boolean> selectedBA) {
		super();
		this.bitmapUtils = bitmapUtils;
		this.list = list;
		this.context = context;
		// The Context must implement SelectItemListener, or this cast throws ClassCastException
		// when the adapter is built.
		this.mItemListener = (SelectItemListener)context;
		this.selectedBA = selectedBA;
	}
	
	/**
	 * Only updates the map; getView reads the map on each bind, so a row shows the new state once
	 * the list redraws it.
	 */
	public void setHasSelectItem(String friendId,boolean selected) {
		selectedBA.put(friendId, selected);
	}
	public void clearSelectItems(){
		selectedBA.clear();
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
		final ViewHolder holder;
		final int pos = position;
		// Rows are recycled: a row is inflated and its child views are looked up once, then the
		// holder stored as its tag is reused on later binds.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.twonetwork_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.name = (TextView) convertView.findViewById(R.id.twonetwork_name);
			holder.department = (TextView) convertView.findViewById(R.id.twonetwork_department);
			holder.doctorclass = (TextView) convertView.findViewById(R.id.twonetwork_doctorclass);
			holder.doctor = (TextView) convertView.findViewById(R.id.twonetwork_doctor);
			holder.specialty = (TextView) convertView.findViewById(R.id.twonetwork_specialty);
			holder.icon = (XCRoundImageViewByXfermode )convertView.findViewById(R.id.twonetwork_icon);
			holder.commonfriend = (TextView) convertView.findViewById(R.id.twonetwork_commonfriend);
			holder.choose = (ImageView) convertView.findViewById(R.id.twonetwork_choose);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Each key read below must be present, since a missing key makes get return null and
		// toString throw NullPointerException.
		Map<String,String> map = list.get(position);
		holder.name.setText(map.get("name").toString());
		holder.department.setText(map.get("department").toString());
		holder.doctorclass.setText(map.get("doctorclass").toString());
		holder.doctor.setText(map.get("hospital").toString());
		String friends = map.get("comfriend").toString();
		// The literal text null means there are no common friends. Otherwise the value is a comma
		// list: for example a,b,c splits into 3 parts and shows a followed by the count 3, while a
		// single name is shown as is.
		if("null".equals(friends)){
			holder.commonfriend.setText("无");
		}else{
			String[] strings = friends.split(",");
			int rule = strings.length;
			if(rule>1){
				String size = String.valueOf(rule);
				holder.commonfriend.setText(strings[0].toString()+"等"+size+"个"+"共同好友");
			}else if(rule == 1){
				holder.commonfriend.setText(strings[0].toString());
			}
		}
		
		if(!"null".equals(map.get("skill").toString())){
			holder.specialty.setText("擅长: " + map.get("skill").toString());
		}else if("null".equals(map.get("skill").toString())){
			holder.specialty.setText("擅长: 未填写");
		}
		
		holder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The avatar path is appended to a fixed server base URL and loaded by BitmapUtils.
		bitmapUtils.display(holder.icon, "http://server.example:8082"+"/"+ map.get("faceimg").toString());
		final String friendId = map.get("friendid");
		boolean res = false;
		if (selectedBA.containsKey(friendId)) {
			res = selectedBA.get(friendId);
		}
		
		holder.choose.setImageResource(res ? R.drawable.click:R.drawable.unclick);

		// A new listener is set on each bind so that it captures this row's friend id and
		// position. The state is read again from the map at click time.
		holder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mItemListener != null){
					boolean res = false;
					if (selectedBA.containsKey(friendId)) {
						res = selectedBA.get(friendId);
					}
					if(res){
						holder.choose.setImageResource(R.drawable.unclick);
						selectedBA.put(friendId, false);
						mItemListener.onSelectItem(2, list.get(pos), false);
					}else{
						// Only adding is gated by canAdd, and deselecting always goes ahead; a
						// refused add leaves the map and the image unchanged.
						if(!mItemListener.canAdd()){
							Toast.makeText(context,
									 "已选满5个,不能再选择",
									 Toast.LENGTH_SHORT).show();
						}else{
							holder.choose.setImageResource(R.drawable.click);
							selectedBA.put(friendId, true);
							mItemListener.onSelectItem(2, list.get(pos), true);
						}
					}
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView doctor;
		TextView commonfriend;
		TextView specialty;
		TextView department;
		TextView doctorclass;
		ImageView choose;
		XCRoundImageViewByXfermode icon;
	}
	
}
