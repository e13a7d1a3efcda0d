/*
 * Binds maps of friend fields to rows with a multi-select toggle image, keeping each friend's
 * selection in selectedBA keyed by the "friendid" value. Rows show name, department, class,
 * hospital, a shared-friends summary and skill text, and load a circular icon through BitmapUtils.
 * Tapping the toggle flips the stored state, swaps the drawable and reports the row's map to the
 * context, acting as SelectItemListener, through onSelectItem with code 3. A new selection is
 * refused with a toast when canAdd returns false.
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

public class DingxAdapter extends BaseAdapter{
	
	private BitmapUtils bitmapUtils;
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	/**
	 * The constructor replaces this empty map with the caller's map, so selection changes made
	 * here are seen by the caller through that same object.
	 */
	private HashMap<String,Boolean> selectedBA=new HashMap<String,Boolean>();
	private SelectItemListener mItemListener;
	
	public DingxAdapter(BitmapUtils bitmapUtils,ArrayList<HashMap<String, String>> list,Context context, HashMap<String,Boolean> selectedBA){
		super();
		this.bitmapUtils=bitmapUtils;
		this.list=list;
		this.context=context;
		// The cast throws ClassCastException unless the context implements SelectItemListener.
		this.mItemListener=(SelectItemListener) context;
		this.selectedBA=selectedBA;
	}
	
	/**
	 * Only records the state; the row's image changes the next time that row is bound.
	 */
	public void setHasSelectItem(String friendId,boolean hasSelect){  
      selectedBA.put(friendId, hasSelect);  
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

	class ViewHolder{
		TextView name,department,doctorclass,doctor,specialty,commonfriend;
		ImageView choose;
		XCRoundImageViewByXfermode icon;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.twonetwork_item, null);
			viewHolder=new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.name=(TextView) convertView.findViewById(R.id.twonetwork_name);
			viewHolder.department=(TextView) convertView.findViewById(R.id.twonetwork_department);
			viewHolder.doctorclass=(TextView) convertView.findViewById(R.id.twonetwork_doctorclass);
			viewHolder.doctor=(TextView) convertView.findViewById(R.id.twonetwork_doctor);
			viewHolder.specialty=(TextView) convertView.findViewById(R.id.twonetwork_specialty);
			viewHolder.icon=(XCRoundImageViewByXfermode) convertView.findViewById(R.id.twonetwork_icon);
			viewHolder.commonfriend=(TextView) convertView.findViewById(R.id.twonetwork_commonfriend);
			viewHolder.choose=(ImageView) convertView.findViewById(R.id.twonetwork_choose);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		Map<String, String> map=list.get(position);
		
		// Each map must hold name, department, doctorclass, hospital, comfriend, skill and
		// faceimg, because a missing key makes toString throw NullPointerException.
		viewHolder.name.setText(map.get("name").toString());
		viewHolder.department.setText(map.get("department").toString());
		viewHolder.doctorclass.setText(map.get("doctorclass").toString());
		viewHolder.doctor.setText(map.get("hospital").toString());
		String friends = map.get("comfriend").toString();
		// The literal text "null" marks a friend with no shared friends.
		if ("null".equals(friends)) {
			viewHolder.commonfriend.setText("无");
		}else{
			// For example "A,B,C" splits into 3 names and shows "A等3个共同好友", while a single name is
			// shown as it is.
			String[] strings=friends.split(",");
			int rule=strings.length;
			if (rule>1) {
				String size=String.valueOf(rule);
				viewHolder.commonfriend.setText(strings[0]+"等"+size+"个共同好友");
			}else if(rule==1){
				viewHolder.commonfriend.setText(strings[0]);
			}
		}
		// As with comfriend, the literal "null" selects the placeholder text instead of the skill.
		if (!"null".equals(map.get("skill").toString())) {
			viewHolder.specialty.setText("擅长: "+map.get("skill").toString());
		}else if ("null".equals(map.get("skill").toString())) {
			viewHolder.specialty.setText("擅长: 未填写");
		}
		
		viewHolder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The icon URL is the fixed base address followed by the faceimg value.
		bitmapUtils.display(viewHolder.icon, "http://images.example:8082/"+map.get("faceimg").toString());
		
		final String friendId=map.get("friendid");//用id区分好友,避免重名
		final ViewHolder holder=viewHolder;
		
		// A friend with no entry in selectedBA counts as unselected.
		boolean hasSelect=false;
		if (selectedBA.containsKey(friendId)) {
			hasSelect=selectedBA.get(friendId);
		}
		// Both drawables are set explicitly because a recycled view may still show the previous
		// row's state.
		holder.choose.setImageResource(hasSelect?R.drawable.click:R.drawable.unclick);
		
		holder.choose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null != mItemListener) {

					// 判断当前选中的状态
					boolean isChecked = false;  
                        // The state is read from the map at click time rather than taken from
                        // hasSelect, so a change made through setHasSelectItem after binding is
                        // respected.
                        if (selectedBA.containsKey(friendId)) {
                            isChecked = selectedBA.get(friendId);
                        }
                        if(isChecked)
					{
						holder.choose.setImageResource(R.drawable.unclick);
						selectedBA.put(friendId, false);
						mItemListener.onSelectItem(3, list.get(position),false);
					}else if (!mItemListener.canAdd()) {
						Toast.makeText(context, "已选满5个,不能再选择", Toast.LENGTH_SHORT).show();
					}else {
						holder.choose.setImageResource(R.drawable.click);
						selectedBA.put(friendId, true);	
						// 将选中的数据源返回
						mItemListener.onSelectItem(3, list.get(position),true);
					}
				}
			}
		});
		
		return convertView;
	}

}
