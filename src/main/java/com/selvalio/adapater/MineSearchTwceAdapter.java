/*
 * Binds a list of doctor records, each a string map, to ListView rows and lets the user send a
 * friend request from any row. getView inflates or recycles a row through the ViewHolder tag,
 * fills its text fields and avatar, and wires the add button to showpop. showpop reuses one Dialog
 * for every row, shows an editor with a prefilled note, and on send passes that note to sendData.
 * sendData calls RestClient off the UI thread and hands the reply string to the Handler given to
 * the constructor. The account name, token and doctor id are stored only to be sent with that
 * request.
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

public class MineSearchTwceAdapter extends BaseAdapter{
	private View sendView;
	private PopupWindow sendpop;
	private Handler handler;
	private TextView quit,send;
	/**
	 * Rebound by every showpop call; the send listener reads this field at click time, so it
	 * refers to the editor in the dialog's current content.
	 */
	MyEditView et=null;
	private String accountname,token,doctorid,friendidmain;
	private BitmapUtils bitmapUtils;
	private List<HashMap<String, String>> list;
	private Context context;
	/**
	 * Created once, on the first showpop, then reused; only its content view is replaced per call.
	 */
	private Dialog mDialog;
	public MineSearchTwceAdapter(BitmapUtils bitmapUtils,List<HashMap<String, String>> list,Context context,String accountname,String token,String doctorid,Handler handler) {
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
		// Positions serve as ids, so an id changes whenever rows are inserted or removed above it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its views; a recycled row gets its
		// holder back from the tag, so every field below must be set on each call to overwrite the
		// previous row's values.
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
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final Map<String, String> map=list.get(position);
		final String friendid=map.get("friendid");
		holder.name.setText(map.get("name").toString());
		holder.department.setText(map.get("department").toString());
		holder.doctorclass.setText(map.get("doctorclass").toString());
		holder.doctor.setText(map.get("hospital").toString());
		String friends=map.get("comfriend").toString();
		// comfriend holds the literal text "null" when there are no common friends, otherwise a
		// comma-separated list of names.
		if("null".equals(friends)){
			holder.commonfriend.setText("无");
		}else{
			String friendsall[]=friends.split(",");
			int rule=friendsall.length;
			// For "A,B,C", rule is 3 and the row shows "A" followed by the count 3 in the phrase;
			// a single name is shown as is.
			if (rule>1) {
				String rule1=String.valueOf(rule);
				holder.commonfriend.setText(friendsall[0]+"等"+rule1+"个共同好友");
			}else if (rule==1) {
				holder.commonfriend.setText(friendsall[0]);
			}
		}
		// skill also uses the literal text "null" for an empty value; the else branch is just the
		// complement of this test.
		if(!"null".equals(map.get("skill").toString())){
			holder.specialty.setText("擅长: "+map.get("skill").toString());

		}else if("null".equals(map.get("skill").toString())) {
			holder.specialty.setText("擅长: 未填写");
		
		}
		holder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The avatar URL is the fixed image host prefix plus the record's faceimg path.
		bitmapUtils.display(holder.icon, "http://images.example:8082/" + map.get("faceimg").toString());
		
		// The listener is replaced on every bind, so a recycled row sends the friendid of its
		// current record.
		holder.addfriend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showpop(holder.addfriend,friendid);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name,department,doctorclass,doctor,specialty,commonfriend,addfriend;
		XCRoundImageViewByXfermode icon;
	}
	//点击添加好友弹出对话框
		@SuppressWarnings("deprecation")
		private void showpop(TextView textView,final String friendid){
			if(mDialog==null){
				mDialog = new Dialog(context, R.style.MyDialogStyle);
			}
			// A new content view is inflated each time, so the editor starts again from the
			// default note rather than the last text typed.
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
			// The dialog is dismissed as soon as the request thread starts, not after a reply
			// arrives.
			send.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String notes=et.getText().toString();
					sendData(notes,friendid);
					et.setText("");
					mDialog.dismiss();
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
		 * Sets the host window's alpha back to 1, fully opaque; like sendData it needs context to
		 * be an Activity.
		 */
		public void onDismiss() {  
	        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
	        lp.alpha = 1f;  
	        ((Activity)context).getWindow().setAttributes(lp);
	    }
}
