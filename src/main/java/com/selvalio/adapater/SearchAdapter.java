/*
 * Shows doctor search results, one SearchList each, with an avatar loaded from the server, profile
 * text and counters. A row's action button, shown only when the doctor has a relationship value,
 * opens FastTransferActivity carrying that one doctor when the logged-in account passes the
 * approval check, and opens UnAuthActivity otherwise. The class also holds a dialog flow: showpop
 * builds a dialog with a pre-filled note, and its send button hands the note to sendData. sendData
 * calls RestClient.sendfriend on a new thread and posts the result string to the handler given by
 * the caller. The account name, token and doctor id are read from SPUtils once, in the
 * constructor.
 */
package com.selvalio.adapater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.baisexingqiu.FastTransferActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.UnAuthActivity;
import com.selvalio.http.RestClient;
import com.selvalio.model.SearchList;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.HashMap;
import java.util.List;

import me.maxwin.view.MyEditView;

public class SearchAdapter extends ArrayAdapter<SearchList> {

	private Context mContext;
	private BitmapUtils bitmapUtils;
	// 弹窗
	private Dialog mDialog;
	private TextView send;
	private TextView quit;
	MyEditView et = null;
	private View sendView;
	/**
	 * Receives one Message per successful send, with obj set to the string RestClient.sendfriend
	 * returned; handling it is left to whoever built the adapter.
	 */
	private Handler sendHandler;
	/**
	 * Read once in the constructor, so a later change to the stored login isn't seen until a new
	 * adapter is built.
	 */
	private String accountname;
	private String token;
	private String doctorid;

	/**
	 * Reused for every click and cleared first, so the extra always carries exactly one doctor,
	 * keyed by that doctor's id.
	 */
	private HashMap<String, SearchList> mdata = new HashMap<String, SearchList>();

	public SearchAdapter(Context context, int resource, List objects,
			Handler sendHandler) {
		super(context, resource, objects);
		this.mContext = context;
		this.sendHandler = sendHandler;

		// Both the loading image and the failure image fall back to the launcher icon.
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);

		accountname = SPUtils.getaccountname(mContext);
		token = SPUtils.gettoken(mContext);
		doctorid = SPUtils.getid(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent, and the resource id passed to the constructor isn't used
			// for rows; getView always uses R.layout.item_search.
			convertView = View.inflate(mContext, R.layout.item_search, null);
			viewHolder = new ViewHolder();
			viewHolder.avater = (XCRoundImageViewByXfermode) convertView
					.findViewById(R.id.iv_avatar);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.doc_name);
			viewHolder.department = (TextView) convertView
					.findViewById(R.id.depart);
			viewHolder.position = (TextView) convertView
					.findViewById(R.id.position);
			viewHolder.hospitalname=(TextView) convertView
					.findViewById(R.id.hospitalname);
			viewHolder.goodat = (TextView) convertView
					.findViewById(R.id.goodat);
			viewHolder.details = (TextView) convertView
					.findViewById(R.id.details);
			viewHolder.relation=(TextView) convertView
					.findViewById(R.id.relation);
			viewHolder.subject=(TextView) convertView
					.findViewById(R.id.isFocusSubject);
		    viewHolder.action=(TextView) convertView
					.findViewById(R.id.do_action);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(this.getItem(position).getName());
		viewHolder.avater.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The image URL is the fixed server base followed by the item's faceimg path.
		bitmapUtils.display(viewHolder.avater, "http://referral.example:8082/"
				+ this.getItem(position).getFaceimg());
		viewHolder.department.setText(this.getItem(position).getDepartment());
		viewHolder.position.setText(this.getItem(position).getDoctorclass());
		viewHolder.hospitalname.setText(this.getItem(position).getHospital());
		viewHolder.goodat.setText(this.getItem(position).getSkill());
		// A null or empty skill replaces the text set just above with a placeholder.
		if (this.getItem(position).getSkill() == null || "".equals(this.getItem(position).getSkill())) {
			viewHolder.goodat.setText("擅长：未填写");
		}
		viewHolder.action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A transfer is allowed when approve is "1" or isovertime is anything but "1". For
				// example, approve "0" with isovertime "0" still goes to FastTransferActivity,
				// while approve "0" with isovertime "1" goes to UnAuthActivity. MyApplication must
				// already hold a login response when this runs.
				if("1".equals(MyApplication.getLoginResponse().getApprove())||!"1".equals(MyApplication.getLoginResponse().getIsovertime())){
					mdata.clear();
					mdata.put(getItem(position).getId(),getItem(position));
					mContext.startActivity((new Intent(mContext,FastTransferActivity.class)).putExtra("docs", mdata));
				}else{
					Intent intent = new Intent(mContext,UnAuthActivity.class);
					mContext.startActivity(intent);
				}

			}
		});
		// With no relationship both the label and the action button are hidden, so only doctors
		// with a relationship value can be picked for transfer from this list.
		if (this.getItem(position).getRelationship() == null || "".equals(this.getItem(position).getRelationship())) {
			viewHolder.relation.setVisibility(View.GONE);
            viewHolder.action.setVisibility(View.GONE);

		}else{
			viewHolder.relation.setText(this.getItem(position).getRelationship());
			viewHolder.relation.setVisibility(View.VISIBLE);
            viewHolder.action.setVisibility(View.VISIBLE);

		}
		// The tag is shown only when isFocusSubject has text; visibility is reset either way
		// because views are recycled.
		if (this.getItem(position).getIsFocusSubject() == null || "".equals(this.getItem(position).getIsFocusSubject())) {
			viewHolder.subject.setVisibility(View.GONE);
		}else{
			viewHolder.subject.setText(this.getItem(position).getIsFocusSubject());
			viewHolder.subject.setVisibility(View.VISIBLE);
		}
		viewHolder.details.setText("同行推荐信 "+this.getItem(position).getEndoresementCount() + " 共同好友 " +
				this.getItem(position).getBothFriend() + " " +
				"接诊 " + this.getItem(position).getReceieveCount() + " " + "转诊 " + this.getItem(position).getTransferCount() + " ");
		return convertView;
	}

	private static class ViewHolder {
		private XCRoundImageViewByXfermode avater;
		private TextView name;
		private TextView department;
		private TextView position;
		private TextView hospitalname;
		private TextView goodat;
		private TextView details;
		private TextView relation;
		private TextView subject;
		private TextView action;
	}
	/**
	 * The dialog object is created once and then reused, but its content view is inflated again on
	 * every call, so the listeners bind fresh views to the current friendid.
	 */
	private void showpop(final String friendid){
		if(mDialog==null)
		{
			mDialog = new Dialog(mContext, R.style.MyDialogStyle);
		}
		sendView = LayoutInflater.from(mContext).inflate(R.layout.send_popwindow, null);
		mDialog.setContentView(sendView);

		mDialog.setCanceledOnTouchOutside(true);

		et = (MyEditView) sendView.findViewById(R.id.send_pop_et);
		// The note is pre-filled with the signed-in doctor's name from SPUtils.
		et.setText("我是"+SPUtils.getName(mContext)+"医生，让我们转诊吧！");
		quit = (TextView) sendView.findViewById(R.id.send_pop_tv1);
		send = (TextView) sendView.findViewById(R.id.send_pop_tv2);
		quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// sendData only starts a thread and returns, so the field is cleared and the
				// dialog closed before the server has answered.
				String notes = et.getText().toString();
				sendData(notes,friendid);
				// 发出去
				et.setText("");
				// 消失
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
	private void sendData(final String notes,final String friendid){
		// The loading dialog is shown on the calling thread before the background work starts.
		Util.showLoadingDialog(mContext, "正在发送", false);
		// 后台线程发送好友请求
		new Thread() {

			public void run() {
				String str;
				try {
					// The network call runs off the main thread; if it throws, the stack trace is
					// printed and no message reaches sendHandler.
					str = RestClient.sendfriend(accountname,doctorid,friendid,token,notes);
					// Only obj is filled in, so what stays at its default of 0 and the handler can
					// tell results apart only by content.
					Message msg = new Message();
					msg.obj = str;
					sendHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
