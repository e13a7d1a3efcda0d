/*
 * Binds search results, given as SearchList records, into rows. Each row shows an avatar, profile
 * texts, a relationship tag, a focus-area tag and a choose toggle. Selection state lives in two
 * maps. The first is the Boolean map handed in by the caller: it is keyed by id and decides the
 * toggle icon whenever a row is bound. The second is the public selectedMap, which starts empty
 * and holds the chosen records themselves. Each tap on a toggle updates both maps, stops additions
 * once selectedMap holds five entries, and rewrites the supplied TextView with the current count.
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
import com.selvalio.baisexingqiu.R;
import com.selvalio.model.SearchList;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

import java.util.HashMap;
import java.util.List;

public class SearchReceiveAdapter extends BaseAdapter {

	private List<SearchList> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * The constructor replaces this default map with the caller's map, so toggles made here are
	 * visible to whoever passed it in.
	 */
	private HashMap<String, Boolean> selectedBA = new HashMap<String, Boolean>();
	/**
	 * Filled and emptied only by the toggle listener. Its size is both the five-entry cap and the
	 * number shown in the count label; ids already set to true in the Boolean map before any tap
	 * are not copied here and so are not counted.
	 */
	public  HashMap<String,SearchList> selectedMap= new HashMap<String,SearchList>();
	/**
	 * Label whose text is replaced after every accepted toggle.
	 */
	private TextView textView;

	public SearchReceiveAdapter(BitmapUtils bitmapUtils, List<SearchList> list,
			Context context, HashMap<String, Boolean> selectedBA, TextView textView) {
		this.bitmapUtils = bitmapUtils;
		this.list = list;
		this.context = context;
		
		this.selectedBA=selectedBA;
		this.textView=textView;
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
		// The row id is simply the position, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and looked up once per new row, and later calls reuse the holder
		// stored in the tag. Because of this reuse, every field below must be set again on each
		// bind, or values from a previously shown row would remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_receive, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.avater = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.doc_name);
			holder.department = (TextView) convertView
					.findViewById(R.id.depart);
			holder.position = (TextView) convertView
					.findViewById(R.id.position);
			holder.hospitalname = (TextView) convertView
					.findViewById(R.id.hospitalname);
			holder.goodat = (TextView) convertView.findViewById(R.id.goodat);
			holder.details = (TextView) convertView.findViewById(R.id.details);
			holder.relation = (TextView) convertView.findViewById(R.id.relation);
			holder.choose = (ImageView) convertView.findViewById(R.id.onenetwork_choose);
			holder.subject = (TextView) convertView.findViewById(R.id.isFocusSubject);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.avater.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		bitmapUtils.display(holder.avater, "http://www.server.example:8082/"
				+ list.get(position).getFaceimg());
		holder.department.setText(list.get(position).getDepartment());
		holder.position.setText(list.get(position).getDoctorclass());
		holder.hospitalname.setText(list.get(position).getHospital());
		holder.goodat.setText(list.get(position).getSkill());
		// A null or empty skill overwrites the text just set with a placeholder label.
		if(list.get(position).getSkill()==null||"".equals(list.get(position).getSkill())){
			holder.goodat.setText("擅长：未填写");
		}
		// Only the two known relationship values choose a background. A null relationship hides
		// the tag entirely.
		if(list.get(position).getRelationship()!= null){
			holder.relation.setText(list.get(position).getRelationship());
			holder.relation.setVisibility(View.VISIBLE);
			if("一度".equals(list.get(position).getRelationship())){
				holder.relation.setBackgroundResource(R.drawable.tabbg_red);
			}else if("二度".equals(list.get(position).getRelationship())){
				holder.relation.setBackgroundResource(R.drawable.tabbg_blue);
			}	
		}else{
			holder.relation.setVisibility(View.GONE);
		}
		if(list.get(position).getIsFocusSubject()!=null&&!"".equals(list.get(position).getIsFocusSubject())){
			holder.subject.setText(list.get(position).getIsFocusSubject());
			holder.subject.setVisibility(View.VISIBLE);
		}else{
			holder.subject.setVisibility(View.GONE);
		}
		holder.details.setText("同行推荐信 "+list.get(position).getEndoresementCount()+
				" 共同好友 "+list.get(position).getBothFriend()+" 接诊 "+list.get(position).getReceieveCount()+" "
				+"转诊 "+list.get(position).getTransferCount()+" ");
		final String friendId=list.get(position).getId();
		boolean hasSelect = false;		
		// An id that is absent from the map counts as unselected; checking containsKey first
		// avoids unboxing a missing Boolean.
		if(selectedBA.containsKey(friendId)){
			hasSelect = selectedBA.get(friendId);
		}
		holder.choose.setImageResource(hasSelect ? R.drawable.click : R.drawable.unclick);
		// A fresh listener is attached on every bind, so a recycled toggle acts on the id and
		// record of its current position rather than those of an earlier row.
		holder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// State is read again at click time instead of reusing the value from binding,
				// because other taps may have changed it since.
				boolean hasSelect = false;
				
				if(selectedBA.containsKey(friendId)){
					hasSelect = selectedBA.get(friendId);
				}
				if (hasSelect) {
					holder.choose.setImageResource(R.drawable.unclick);
					selectedBA.put(friendId, false);
					if (selectedMap.containsKey(friendId)) {
						selectedMap.remove(friendId);
					}
				}else{
					// Deselecting is always allowed, but an add is refused once selectedMap holds
					// five records. With five chosen, tapping a sixth row shows the toast and
					// returns before the icon, the maps or the count label change.
					if (selectedMap.size() >= 5) {
						Toast.makeText(context, "已选满5个,不能再选择", Toast.LENGTH_SHORT).show();
						return;
					}
					holder.choose.setImageResource(R.drawable.click);
					selectedMap.put(friendId,  list.get(position));
					selectedBA.put(friendId, true);
				}
				
				// Reached after either branch. For example, after a third record is added, the
				// label shows the completion text with 3.
				textView.setText("完成(已添加" + selectedMap.size() + "人)");			}
		});
		
		
		return convertView;
	}

	class ViewHolder {
		private XCRoundImageViewByXfermode avater;// 头像
		private TextView name;// 姓名
		private TextView department;// 科室
		private TextView position;// 职位
		private TextView hospitalname;// 医院
		private TextView goodat;// 擅长
		private TextView details;// 详细
		private TextView relation;//关系
		ImageView choose;// 筛选
		private TextView subject;//所关注领域
	}
}
