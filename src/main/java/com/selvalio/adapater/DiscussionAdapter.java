/*
 * Binds a list of CaseDiscussion items to rows that show an avatar, a name, the reply text, a
 * floor number with its time, an agree count and a nested list of sub-discussions. getView fills
 * each row through a ViewHolder and wires the agree label either to a repeat-notice toast or to
 * addAgree. On success, addAgree bumps the item's counters and calls notifyDataSetChanged, so the
 * row is redrawn in the agreed state. Taps on the comment button and on sub-list items go to an
 * OnDiscussionClickListener, which must be set through setDiscussionClickListener before those
 * views can be tapped, because the handlers call it directly.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Bean.CaseDiscussion;
import com.selvalio.Bean.SubCaseDiscussion;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.DiscussionAPI;
import com.selvalio.http.request.AddDiscussionAgreeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.widgets.SubListView;

import java.util.List;

import me.maxwin.view.MyEditView;

public class DiscussionAdapter extends ArrayAdapter<CaseDiscussion> {
private List<CaseDiscussion>list;
private BitmapUtils bitmapUtils;
private Context context;

private EditText mEt;
private SubDiscussionAdapter subadapter;

/**
 * objects is handed to ArrayAdapter and also kept in list, so both refer to the same backing list
 * and getItem reads from it.
 */
public DiscussionAdapter(Context context, int textViewResourceId, List<CaseDiscussion> objects,MyEditView et) {
	super(context, textViewResourceId, objects);
	this.context=context;
	list=objects;
	mEt=et;

	initBitmapUtils();
}
/**
 * OnDiscussionClick receives the row position. OnSubDiscussionClick receives the parent row
 * position and the tapped sub-item's doctor name followed by its nickname.
 */
public interface OnDiscussionClickListener{
	 void OnDiscussionClick(int position);
	 void OnSubDiscussionClick(int position,String name);
}
private OnDiscussionClickListener discussionClickListener;

public OnDiscussionClickListener getDiscussionClickListener() {
	return discussionClickListener;
}
public void setDiscussionClickListener(
		OnDiscussionClickListener discussionClickListener) {
	this.discussionClickListener = discussionClickListener;
}
/**
 * The loading and the failure placeholders are both ic_launcher, so a row shows that icon until
 * its avatar loads and keeps it if loading fails.
 */
private void initBitmapUtils(){
	bitmapUtils=new BitmapUtils(context);
	
	bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
	bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
}
/**
 * Created once per inflated row and stored in the row's tag, so recycled rows skip the
 * findViewById lookups.
 */
private static class ViewHolder{
	private TextView commentbtn;
	private XCRoundImageViewByXfermode avater;
	private TextView name;
	private TextView content;
	private TextView floor;
	private TextView agree;
	
	private LinearLayout subLay;
	private SubListView sublistView;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder viewHolder;
	if(convertView==null){
		convertView=LayoutInflater.from(context).inflate(R.layout.discussion_item, parent, false);
		viewHolder=new ViewHolder();
		convertView.setTag(viewHolder);
		viewHolder.avater=(XCRoundImageViewByXfermode)convertView.findViewById(R.id.avatar);
		viewHolder.name=(TextView)convertView.findViewById(R.id.name);
		viewHolder.content=(TextView)convertView.findViewById(R.id.content);
		viewHolder.floor=(TextView)convertView.findViewById(R.id.floor);
		viewHolder.agree=(TextView)convertView.findViewById(R.id.agree);
		viewHolder.commentbtn=(TextView)convertView.findViewById(R.id.commentBtn);
		viewHolder.subLay=(LinearLayout)convertView.findViewById(R.id.subLay);
		viewHolder.sublistView=(SubListView)convertView.findViewById(R.id.subListView);
	}else{
		viewHolder=(ViewHolder)convertView.getTag();
	}
	
	viewHolder.avater.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
	// The avatar address is a fixed server prefix with getDoctorFaceImg appended.
	bitmapUtils.display(viewHolder.avater, "http://imgserver.example:8082/"+ getItem(position).getDoctorFaceImg());
	// Doctor name and nickname each pass through CommonUtil.getNotNullStr before being joined with
	// no separator.
	viewHolder.name.setText(CommonUtil.getNotNullStr(getItem(position).getDoctorName())+CommonUtil.getNotNullStr(getItem(position).getNickName()));
	viewHolder.content.setText(getItem(position).getReplyNote());
	// Floors are 1-based. Java evaluates position+1 as integer addition before concatenating, so
	// position 4 shows "5楼 " followed by the create time.
	viewHolder.floor.setText(position+1+"楼 "+getItem(position).getCreateTime());
	// getAgreeCnt is a String (addAgree parses it), so setText shows its digits rather than
	// treating the value as a resource id.
	viewHolder.agree.setText(getItem(position).getAgreeCnt());
	
	// Any value other than "0", including null, counts as already agreed.
	if(!"0".equals(getItem(position).getIsAgreeed())){
		
		Drawable drawable=context.getResources().getDrawable(R.drawable.ic_agreed);
		  // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
		  // icon would have no size.
		  drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		 viewHolder.agree.setCompoundDrawables(drawable, null, null, null);
		// The listener is reassigned on every bind because a recycled row still carries the
		// previous item's listener.
		viewHolder.agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Toast.makeText(context, "您已经为此条评论点过赞", Toast.LENGTH_SHORT).show();
			}
		});
	}else{
		
		Drawable drawable=context.getResources().getDrawable(R.drawable.ic_agree);
		  drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		 viewHolder.agree.setCompoundDrawables(drawable, null, null, null);
		final ViewHolder holder=viewHolder;
	viewHolder.agree.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 addAgree(holder.agree, position);
		}
	});
	}
		
		// getSubDiscussionList must not be null. The explicit GONE branch stops a recycled row
		// from showing the previous item's sub-list.
		if(getItem(position).getSubDiscussionList().size()>0){
			viewHolder.subLay.setVisibility(View.VISIBLE);
			setUpSubLay(viewHolder.sublistView,position);
		}else{
			viewHolder.subLay.setVisibility(View.GONE);
		}
	
	viewHolder.commentbtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			discussionClickListener.OnDiscussionClick(position);
		}
	});
	return convertView;
}

/**
 * Sends the account name, token and id stored in SPUtils along with the item's id. Only an OK
 * response changes anything. For example, agreeCnt "7" and isAgreeed "0" become "8" and "1", and
 * the redraw then takes the already-agreed branch.
 */
private void addAgree(final TextView agree,final int position) {
	DiscussionAPI.addDiscussionAgree(new HTTPHandler() {
		@Override
		public void onFinish(BaseResponse response) {
			if(response.isOK()){
				Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				// Both counters must hold integer text, or Integer.parseInt throws
				// NumberFormatException.
				getItem(position).setAgreeCnt(""+(Integer.parseInt(getItem(position).getAgreeCnt())+1));
				getItem(position).setIsAgreeed(""+(Integer.parseInt(getItem(position).getIsAgreeed())+1));
				notifyDataSetChanged();
			}
		}
	} , new AddDiscussionAgreeRequest(SPUtils.getaccountname(context),SPUtils.gettoken(context),SPUtils.getid(context), ""+getItem(position).getId()));
}


/**
 * A new SubDiscussionAdapter is built on every bind, so the subadapter field holds the adapter of
 * the most recently bound row.
 */
private void setUpSubLay(SubListView subListView,final int parentpos){
	subadapter=new SubDiscussionAdapter(context, 0,getItem(parentpos).getSubDiscussionList(),parentpos);
	subListView.setAdapter(subadapter);
	
	subadapter.notifyDataSetChanged();
	subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes the parent row's sub-list. The name is built as in the main row,
			// but from getNickname.
			discussionClickListener.OnSubDiscussionClick(parentpos,CommonUtil.getNotNullStr(getItem(parentpos).getSubDiscussionList().get(position).getDoctorName())+CommonUtil.getNotNullStr(getItem(parentpos).getSubDiscussionList().get(position).getNickname()));
		}
	});
	
}
}
