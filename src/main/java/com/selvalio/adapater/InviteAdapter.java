/*
 * Binds a list of contact maps to rows that show the "name" and "phonenumber" values, an invite
 * button and a toggle image. The invite button opens the SMS app addressed to that row's number,
 * with a message built from Sname and a string resource. Selection state lives in selectedBA,
 * keyed by "friendid", not in the views, so recycled rows redraw from the map. Each toggle flips
 * that entry, swaps the image and passes the phone number and new state to the listener if one is
 * set.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenex.fragment.SelectedItemListener;
import com.selvalio.baisexingqiu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String, String>> list;
	private String Sname;
	private SelectedItemListener selectedItemListener;

	public InviteAdapter(Context context, List<Map<String, String>> list,String Sname) {
		super();
		this.context = context;
		this.list = list;
		this.Sname=Sname;
	}
//设置监听
	public void setSelectedItemListener(SelectedItemListener selectedItemListener) {
		this.selectedItemListener = selectedItemListener;
	}

	/**
	 * A missing key counts as unselected. The map is public, so callers can read or reset the
	 * selection. Rows sharing a friendid share one state.
	 */
	public HashMap<String,Boolean> selectedBA=new HashMap<String, Boolean>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Passing parent with false lets the row take its layout params from the list without
		// being attached to it, which the adapter view does itself.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.invite_listview_item, parent, false);
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.choose=(ImageView) convertView.findViewById(R.id.invite_choose);
			holder.name=(TextView) convertView.findViewById(R.id.invite_name);
			holder.phone=(TextView) convertView.findViewById(R.id.invite_phone);
			holder.invite=(TextView) convertView.findViewById(R.id.invite_invite);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		final Map<String, String> bilian = list.get(position);
			holder.name.setText(bilian.get("name"));

		final String phonenumber=bilian.get("phonenumber");
		final String friendid = bilian.get("friendid");
		holder.phone.setText(phonenumber);

		holder.invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sname is fixed at construction, so every invite from this adapter names the same
				// sender.
				String msg="我是"+Sname+context.getResources().getString(R.string.msg_invite);
				Uri smsToUri = Uri.parse("smsto:"+phonenumber);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body",msg);
				context.startActivity(intent);
			}
		});
		// The image is set on every bind because a recycled row still shows whatever state its
		// previous item had.
		boolean booleanb = false;
		if(selectedBA.containsKey(friendid)){
			booleanb=selectedBA.get(friendid);
		}
				holder.choose.setImageResource(booleanb ? R.drawable.click:R.drawable.unclick);

		final ViewHolder holder2 = holder;
		holder.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The state is read from the map at click time rather than from booleanb, so
				// repeated taps without a rebind still alternate: no key gives false, then true,
				// then false.
				boolean checked = false;
				if (selectedBA.containsKey(friendid)) {
					checked = selectedBA.get(friendid);
				}
				if (checked) {
					holder2.choose.setImageResource(R.drawable.unclick);
					selectedBA.put(friendid, false);
				} else {
					holder2.choose.setImageResource(R.drawable.click);
					selectedBA.put(friendid, true);
				}
				// The listener is told the phone number, not the friendid that keys the selection.
				if (selectedItemListener != null) {
					selectedItemListener.onSelected(phonenumber,selectedBA.get(friendid));
				}
			}
		});
		return convertView;
		
		
	}
	class ViewHolder{
		ImageView choose;
		TextView name;
		TextView phone;
		TextView invite;
	}

}
