/*
 * Binds the same doctor rows as AddFriendAdapter, with the same name, common-friend, notes and
 * avatar display, but the button is driven by "status". With "3" it offers a new request through a
 * message dialog. Any other value shows "等待验证" with no click. When the user sends, sendData posts
 * RestClient.sendfriend on a worker thread and hands the result to sendHandler, while the row is
 * set to "0" and the list redrawn at once.
 */
package com.selvalio.adapater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.RestClient;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.List;
import java.util.Map;

import me.maxwin.view.MyEditView;

/**
 * 申请好友的适配器
 */
public class AddFriendAdapter2 extends BaseAdapter{
	
	/**
	 * Rows are shared with the caller; the send click writes "status" back into them.
	 */
	private List<Map<String, String>> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * The account name, token and doctor id are passed unchanged to RestClient.sendfriend.
	 */
	private String accountname;
	private String token;
	private String doctorid;
	private Handler agreeHandler;
	private PopupWindow sendpop;
	private View sendView;
	private TextView quit;
	private TextView send;
	/**
	 * Receives the sendfriend result in Message.obj for every call that does not throw, even when
	 * it is null or empty.
	 */
	private Handler sendHandler;
	/**
	 * Created lazily on the first showpop and reused; its content is replaced each time.
	 */
	private Dialog mDialog;
	/**
	 * Rebound on each showpop to the edit field of the view just inflated, which the send listener
	 * reads.
	 */
	MyEditView et = null;
	
	public AddFriendAdapter2(List<Map<String, String>> list,Context context,BitmapUtils bitmapUtils,String accountname,String token,String doctorid,Handler agreeHandler,Handler sendHandler) {
		super();
		this.list = list;
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.accountname = accountname;
		this.token = token;
		this.doctorid = doctorid;
		this.agreeHandler = agreeHandler;
		this.sendHandler = sendHandler;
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
		// A fresh row is inflated on each call, so nothing from a previous row's button styling
		// carries over.
		View view = LayoutInflater.from(context).inflate(R.layout.addfriend_listview_item, parent, false);
		final XCRoundImageViewByXfermode icon = (XCRoundImageViewByXfermode) view.findViewById(R.id.addfriend_icon);
		
		TextView department = (TextView) view.findViewById(R.id.addfriend_department);
		TextView doctorclass = (TextView) view.findViewById(R.id.addfriend_doctorclass);
		TextView hosipital = (TextView) view.findViewById(R.id.addfriend_doctor);
		
		TextView commonfriend = (TextView) view.findViewById(R.id.addfriend_commonfriend);
		TextView specialty = (TextView) view.findViewById(R.id.addfriend_specialty);
		final TextView addfriend = (TextView) view.findViewById(R.id.addfriend_addfriend);
		
		TextView name = (TextView) view.findViewById(R.id.addfriend_name);
		final Map<String, String> map = list.get(position);
		
		name.setText(map.get("name"));
		department.setText(map.get("department"));
		doctorclass.setText(map.get("doctorclass"));
		hosipital.setText(map.get("hospital"));
		
		final String friendid = map.get("friendid");
		
		
		// Comma-separated names: "a,b" shows "a等2个共同好友", "a" shows "a", and "" or the text "null"
		// shows "无".
		String friends = map.get("comfriend");
		if("".equals(friends)){
			commonfriend.setText("无");
		}else if("null".equals(friends)){
			commonfriend.setText("无");
		}else{
			String[] strings = friends.split(",");
			int rule = strings.length;
			if(rule > 1){
				String size = String.valueOf(rule);
				commonfriend.setText(strings[0]+"等"+size+"个共同好友");
			}else if(rule == 1){
				commonfriend.setText(strings[0]);
			}
		}
		
		// Non-empty notes are shown and an empty string hides the view; null leaves the default
		// visibility.
		if (!TextUtils.isEmpty(map.get("notes"))) {
			specialty.setVisibility(View.VISIBLE);
			specialty.setText(map.get("notes"));
		}else if("".equals(map.get("notes"))){
			specialty.setVisibility(View.GONE);
		}
		icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The avatar path from "faceimg" is appended to a fixed server prefix and loaded into the
		// circular view.
		bitmapUtils.display(icon, "http://server.example:8082/"+map.get("faceimg"));
		
		String status = map.get("status");
		// "3" means no request has been sent yet.
		if("3".equals(status)){
			addfriend.setText("添加好友");
			addfriend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showpop(addfriend,friendid,position);
				}
			});
		}else{
			// Any other status, including null and the "0" set after sending, shows the waiting
			// label with no click.
			addfriend.setBackgroundResource(0);
			addfriend.setText("等待验证");
			addfriend.setTextColor(context.getResources().getColor(R.color.text_label));
			addfriend.setPadding(0, 0, 15, 0);
			addfriend.setTextSize(14);
			addfriend.setOnClickListener(null);
			
		}
		return view;
	}
	
	// 弹出发送验证消息的对话框
	private void showpop(TextView textView,final String friendid, final int position){
		// The position is kept so the send click can update that exact row.
		if (mDialog == null) {
			mDialog = new Dialog(context, R.style.MyDialogStyle);
		}
		sendView = LayoutInflater.from(context).inflate(R.layout.send_popwindow, null);
		mDialog.setContentView(sendView);
		mDialog.setCanceledOnTouchOutside(true);
		
		et = (MyEditView) sendView.findViewById(R.id.send_pop_et);
		// The greeting uses the user's name as read by SPUtils.
		et.setText("我是"+SPUtils.getName(context)+"医生，让我们转诊吧！");
		quit = (TextView) sendView.findViewById(R.id.send_pop_tv1);
		send = (TextView) sendView.findViewById(R.id.send_pop_tv2);
		quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		
		// 发送按钮点击后
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read before et is cleared and the dialog is closed without waiting
				// for the network result.
				String toString = et.getText().toString();
				sendData(toString,friendid);
				et.setText("");
				mDialog.dismiss();
				// "status" becomes "0" before the result is known and the list is redrawn, so the
				// row shows "等待验证" at once; if the send fails, only a toast appears and the row
				// stays waiting.
				Map<String, String> map = list.get(position);
				map.put("status", "0");
				notifyDataSetChanged();
			}
		});
		mDialog.show();
	}
	
	/**
	 * 发送数据
	 * @param notes
	 * @param friendid
	 */
	private void sendData(final String notes, final String friendid) {
		// The loading dialog is closed in this class only on the failure path.
		Util.showLoadingDialog(context, "正在发送", false);
		new Thread(){
			
			public void run() {
				try {
					String result = RestClient.sendfriend(accountname, doctorid, friendid, token, notes);
					Message message = new Message();
					message.obj = result;
					sendHandler.sendMessage(message);
				} catch (Exception e) {
					// The catch runs on the worker thread, so the dialog close and toast go
					// through runOnUiThread; this needs the context to be an Activity.
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Util.closeLoadingDialog();
							Toast.makeText(context, "加好友申请失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
			};
		}.start();
	}

}
