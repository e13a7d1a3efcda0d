/*
 * Binds doctor records to list rows the same way as the search adapter, with two additions. Each
 * row shows its registertime split into year, month and day under a header that appears only where
 * that time differs from the previous row's. The add button is enabled only for rows whose status
 * is "3". Sending a request from showpop sets that row's status to "1" in the shared list and
 * refreshes the adapter, so the button is disabled at once, before the worker thread in sendData
 * has a reply. The reply string goes to the constructor's Handler; if the call throws, the loading
 * dialog is closed and a toast is shown instead.
 */
package com.selvalio.adapater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.RestClient;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.MyEditView;

public class MineTwceAdapter extends BaseAdapter{
	private View sendView;
	private PopupWindow sendpop;
	private Handler handler;
	private TextView quit,send;
	MyEditView et=null;
	private String accountname,token,doctorid,friendidmain;
	private BitmapUtils bitmapUtils;
	private List<HashMap<String, String>> list;
	private Context context;
	private Dialog mDialog;
	/**
	 * The list reference is kept, not copied, so showpop's status change is written straight into
	 * the caller's data.
	 */
	public MineTwceAdapter(BitmapUtils bitmapUtils,List<HashMap<String, String>> list,Context context,String accountname,String token,String doctorid,Handler handler) {
		this.bitmapUtils=bitmapUtils;
		this.list=list;
		this.context=context;
		this.accountname=accountname;
		this.token=token;
		this.doctorid=doctorid;
		this.handler=handler;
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
		// A recycled row gets its holder from the tag; every view below, including the header
		// visibility, is set again on each call so nothing is left over from the earlier row.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.minetwce_list_item, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.name=(TextView) convertView.findViewById(R.id.mine_twonetwork_name);
			holder.department=(TextView) convertView.findViewById(R.id.mine_twonetwork_department);
			holder.doctorclass=(TextView) convertView.findViewById(R.id.mine_twonetwork_doctorclass);
			holder.doctor=(TextView) convertView.findViewById(R.id.mine_twonetwork_doctor);
			holder.specialty=(TextView) convertView.findViewById(R.id.mine_twonetwork_specialty);
			holder.icon=(XCRoundImageViewByXfermode) convertView.findViewById(R.id.mine_twonetwork_icon);
			holder.commonfriend=(TextView) convertView.findViewById(R.id.mine_twonetwork_commonfriend);
			holder.addfriend=(TextView) convertView.findViewById(R.id.mine_addfriend);
			holder.year=(TextView) convertView.findViewById(R.id.year);
			holder.month=(TextView) convertView.findViewById(R.id.month);
			holder.day=(TextView) convertView.findViewById(R.id.day);
			holder.catalogll=(LinearLayout) convertView.findViewById(R.id.catalogll);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final Map<String, String> map=list.get(position);
		// registertime is split on '-' into three parts: the first fills year, the second fills
		// month with a leading '/', and the third fills day.
		String[] registertimes=map.get("registertime").toString().split("-");
		holder.year.setText(registertimes[0]);
		holder.month.setText("/"+registertimes[1]);
		holder.day.setText(registertimes[2]);
		holder.name.setText(map.get("name").toString());
		holder.department.setText(map.get("department").toString());
		holder.doctorclass.setText(map.get("doctorclass").toString());
		holder.doctor.setText(map.get("hospital").toString());
		final String friendid=map.get("friendid");
		String friends=map.get("comfriend").toString();
		// The literal text "null" means no common friends; otherwise the value is a
		// comma-separated list of names.
		if("null".equals(friends)){
			holder.commonfriend.setText("无");
		}else{
			String friendsall[]=friends.split(",");
			int rule=friendsall.length;
			// For "A,B", rule is 2 and the row shows "A" followed by the count 2 in the phrase;
			// one name is shown alone.
			if (rule>1) {
				String rule1=String.valueOf(rule);
				holder.commonfriend.setText(friendsall[0]+"等"+rule1+"个共同好友");
			}else if (rule==1) {
				holder.commonfriend.setText(friendsall[0]);
			}
		}
		if(!"null".equals(map.get("skill").toString())){
			holder.specialty.setText("擅长: "+map.get("skill").toString());
		}else if("null".equals(map.get("skill").toString())) {
			holder.specialty.setText("擅长: 未填写");	
		}
		holder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		bitmapUtils.display(holder.icon, "http://images.example:8082/" + map.get("faceimg").toString());
		// Only status "3" allows a new request; any other value shows the waiting label and
		// disables the button, which is how a sent request stays locked after a refresh.
		if("3".equals(map.get("status").toString())){
			holder.addfriend.setText("添加好友");
			holder.addfriend.setEnabled(true);
		}else{
			holder.addfriend.setText("等待验证");
			holder.addfriend.setEnabled(false);
		}
		// The listener captures this row's map, friendid and position, so showpop updates the
		// right record.
		holder.addfriend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				map.put("tag","1");
				showpop(holder.addfriend,friendid,position);
			}
		});
		 // The header shows at row 0 and wherever registertime changes from the row above: times
		 // A, A, B give headers at rows 0 and 2 only, so one header per time needs the list
		 // ordered with equal times next to each other.
		 if (position == 0 || (position > 0&&!list.get(position).get("registertime").equals(list.get(position-1).get("registertime")))) { 
			 holder.catalogll.setVisibility(View.VISIBLE); 
			} else { 
				holder.catalogll.setVisibility(View.GONE); 
			}  
		return convertView;
	}

	class ViewHolder {
		TextView name,department,doctorclass,doctor,specialty,commonfriend,addfriend;
		XCRoundImageViewByXfermode icon;
		LinearLayout catalogll;
		TextView year, month, day;
	}
	//点击添加好友弹出对话框
		@SuppressWarnings("deprecation")
		private void showpop(TextView textView,final String friendid,final int position){
			// The dialog is built once and reused, so the text fields, quit and send below are
			// rebound to the new content on each call.
			if(mDialog==null){
				mDialog = new Dialog(context, R.style.MyDialogStyle);
			}
			sendView = LayoutInflater.from(context).inflate(R.layout.send_popwindow, null);
			mDialog.setContentView(sendView);
			mDialog.setCanceledOnTouchOutside(true);
			et=(MyEditView) sendView.findViewById(R.id.send_pop_et);
			et.setText("我是"+SPUtils.getName(context)+"医生，让我们转诊吧！");
			quit=(TextView) sendView.findViewById(R.id.send_pop_tv1);
			send=(TextView) sendView.findViewById(R.id.send_pop_tv2);
			quit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			// The order here is: read the note, start the request, clear the editor, dismiss, then
			// mark the row locally; the local change does not wait for the server.
			send.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String notes=et.getText().toString();
					sendData(notes,friendid);
					et.setText("");
					mDialog.dismiss();
					// Any status other than "3" disables the button in getView, so this redraws
					// the row as waiting.
					list.get(position).put("status", "1");
					MineTwceAdapter.this.notifyDataSetChanged();
					
				}
			});
			
			mDialog.show();
		}
		/**
		 * The request runs on a worker thread. Its reply reaches the UI thread only through the
		 * handler, as message.obj with what left at 0. If the call throws, nothing is sent to the
		 * handler; the loading dialog is closed and the failure shown here.
		 */
		private void sendData(final String notes,final String friendid) {
			Util.showLoadingDialog(context, "正在发送", false);
			new Thread() {
				public void run() {
					try {
						// 打开链接
						String[] friendidAll = {friendid};
						String str = RestClient.sendfriendList(accountname,doctorid, friendidAll,token,notes);
						Message message = new Message();
						message.obj = str;
						handler.sendMessage(message);
					} catch (Exception e) {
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
		/**
		 * Restores the host window's alpha to 1, fully opaque; it needs context to be an Activity.
		 */
		public void onDismiss() {  
	        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
	        lp.alpha = 1f;  
	        ((Activity)context).getWindow().setAttributes(lp);
	    }
}
