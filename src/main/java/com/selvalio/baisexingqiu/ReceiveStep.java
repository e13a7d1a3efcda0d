/*
 * Drives a doctor's stepwise acceptance of a patient: a first step, a second step that adds notes,
 * and a submit that posts the visit time, place and notes to the server. Values chosen on other
 * screens come back through onNewIntent, which stores the item, time and notes and turns steps on
 * or off. In edit mode, onCreate instead fetches the stored outpatient record and preloads its
 * time. upLoad sends the request on a worker thread, and the handler created in onCreate reports
 * the result; on success it broadcasts closeComeDoc and finishes.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Outpatient;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.RestClient;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetOutpatientByIdRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.OutpatientResponse;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveStep extends BaseActivity{
	
	
	private TextView toFirstStep;
	private TextView toSeconedStep;
	
	private TextView toStep1Details;
	private TextView toStep2Details;
	
	/**
	 * Visit time in the form yyyy年MM月dd日HH:mm. upLoad cuts it at fixed offsets: year 0-4, month
	 * 5-7, day 8-10, hour 11-13, and minutes from 14 to the end. Any source of this value must
	 * keep that layout.
	 */
	private String time = "";
	
	private LinearLayout hintll;
	/**
	 * Outpatient whose hospital, place fields and id go into the submit request. It stays null
	 * until onNewIntent or initItem supplies one.
	 */
	private Outpatient item;
	/**
	 * null means no notes have arrived yet, and onNewIntent checks for null before unlocking the
	 * second step. Edit mode sets it to an empty string, so later item intents leave the step
	 * buttons as they are.
	 */
	private String notes;
	
	/**
	 * Read from the edit extra. It chooses between the changeoutpatient and sureJiezhen calls and
	 * picks the success toast.
	 */
	private boolean edit;
	
	private TextView surebtn;
	//初始化信息
	
	//用户名
	private String accountname;
	private String token;
	private String doctorid;
	/**
	 * Order id from the launching intent, passed unchanged to both submit calls.
	 */
	private String sorderid;
		
	private Handler handler;
	
	/**
	 * Created by upLoad on first use and then reused; the handler dismisses it on every reply.
	 */
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivestep);
		// initView must run first, because it loads the accountname, doctorid and token that
		// initItem puts into its request.
		initView();
		edit = getIntent().getBooleanExtra("edit", false);
		if(edit){
			// initItem is asynchronous, so item stays null until its response arrives, and upLoad
			// does nothing until then.
			initItem();
			notes = "";
			time = getIntent().getStringExtra("times");
			hintll.setVisibility(View.GONE);
			surebtn.setVisibility(View.VISIBLE);
			// The times extra is read as yyyy-MM-dd HH:mm, with each part taken by position and
			// rejoined in the display form that upLoad expects.
			String year = time.substring(0,4);
			String mouth = time.substring(5,7);
			String day = time.substring(8,10);
			
			String h = time.substring(11, 13);
			String m = time.substring(14);
			
			// The result keeps separators at offsets 4, 7, 10 and 13, so upLoad's substrings still
			// line up, and like the time ChoosePlaceActivity gives it has no seconds: upLoad adds them.
			time = year+"年"+mouth+"月"+day+"日"+h+":"+m;
			toStep1Details.setVisibility(View.VISIBLE);
			toStep2Details.setVisibility(View.INVISIBLE);
			
			// Both step buttons are locked in edit mode, which leaves the step-1 details link and
			// surebtn as the controls that still act.
			toFirstStep.setEnabled(false);
			toSeconedStep.setEnabled(false);
		}
		// A Handler built with no arguments binds to the looper of the current thread, here the
		// main thread. The worker threads in upLoad therefore pass their replies to UI code
		// through it.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				UIHelper.dismissLoadingDialog(progressDialog);
				String result = msg.obj.toString();
				// An empty reply only closes the dialog and shows nothing.
				if (TextUtils.isEmpty(result)) {
					return;
				}
				try {
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					String message = object.getString("message");
					// A code of "0" means success. The closeComeDoc broadcast reaches any receiver
					// registered for it, and then this screen finishes. Any other code shows the
					// server's message and keeps the screen open.
					if ("0".equals(code)) {
						String toastmsg = "接诊成功";
						if(edit){
							toastmsg = "修改接诊信息成功";
						}
						Util.closeLoadingDialog();
						sendBroadcast(new Intent("closeComeDoc"));
						showMsg(toastmsg);
						finish();
					}else {
						Util.closeLoadingDialog();
						showMsg(message);
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks code or message, is only logged.
					e.printStackTrace();
				}
			}
		};
	}
	/**
	 * Loads the outpatient named by the outpatientid extra. On success the callback sets item;
	 * otherwise it shows the server message, and item stays null.
	 */
	private void initItem() {
		MeAPI.getOutpatientById(new HTTPHandler() {
			
			@Override
			public void onFinish(BaseResponse response) {
				OutpatientResponse mresponse = (OutpatientResponse) response;
				if (response.isOK()) {
					item = mresponse.getOutpatient();
				}else {
					showMsg(mresponse.getMessage());
				}
			}
		}, new GetOutpatientByIdRequest(accountname, doctorid, token, getIntent().getStringExtra("outpatientid")));
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// An item extra carries the chosen outpatient and its time. The steps move forward only
		// while notes is null, which excludes edit mode.
		if (getIntent().getSerializableExtra("item") != null) {
			item = (Outpatient)intent.getSerializableExtra("item");
			time = intent.getStringExtra("time");
			if(notes == null){
				toStep1Details.setVisibility(View.VISIBLE);
				toStep2Details.setVisibility(View.VISIBLE);
				toFirstStep.setEnabled(false);
				toSeconedStep.setEnabled(true);
			}
		}
		// Once notes arrive, the second step is done. Its link text becomes 查看详情, which
		// toStep2Details reads as a request to view the notes, and the submit button replaces the
		// hint.
		if (getIntent().getStringExtra("notes") != null) {
			notes = getIntent().getStringExtra("notes");
			
			toSeconedStep.setEnabled(false);
			toStep2Details.setText("查看详情");
			
			hintll.setVisibility(View.GONE);
			surebtn.setVisibility(View.VISIBLE);
		}
		
		
	}
	private void initView() {
		accountname = SPUtils.getaccountname(ReceiveStep.this);
		token = SPUtils.gettoken(ReceiveStep.this);
		doctorid = SPUtils.getid(ReceiveStep.this);
		
		sorderid = getIntent().getStringExtra("sorderid");
		
		toFirstStep = (TextView) $(R.id.toFirstStep);
		toSeconedStep = (TextView) $(R.id.toSeconedStep);
		
		toStep1Details = (TextView) $(R.id.toPatientPlanActivity);
		toStep2Details = (TextView) $(R.id.toStep2Details);
		
		surebtn = (TextView) $(R.id.surebtn);
		
		hintll = (LinearLayout) $(R.id.hintll);
	}
	
	public void toFirstStep(View v){
		// firstRec defaults to true, so the guide screen with tag 3 appears only on the first tap
		// and later taps open ChooseReceiveType directly. Both paths forward patwanttime and
		// pattarget.
		boolean firstRec = (Boolean) SPUtils.get(context, "firstRec", true);
		if (firstRec) {
			SPUtils.put(context, "firstRec", false);
			Intent intent = new Intent(context,MyGuideActivity.class);
			intent.putExtra("tag", 3);
			intent.putExtra("patwanttime", getIntent().getStringExtra("patwanttime"))
			.putExtra("pattarget", getIntent().getStringExtra("pattarget"));
			startActivity(intent);		}else {
				startActivity(new Intent(this,ChooseReceiveType.class)
				.putExtra("patwanttime", getIntent().getStringExtra("patwanttime"))
				.putExtra("pattarget", getIntent().getStringExtra("pattarget")));
			}
	}
	
	public void toSeconedStep(View v){
		startActivity(new Intent(this,AddMsgActivity.class)
		.putExtra("patwanttime", getIntent().getStringExtra("patwanttime"))
		.putExtra("pattarget", getIntent().getStringExtra("pattarget")));
	}
	public void toPatientPlanActivity(View v){
		startActivity(new Intent(this,PatientPlanActivity.class).putExtra("item", item).putExtra("time", time));
	}
	
	public void toStep2Details(View v){
		// The label doubles as state: when it reads 查看详情, a tap opens NotesActivity with the
		// notes; otherwise a tap submits.
		if ("查看详情".equals(toStep2Details.getText())) {
			startActivity(new Intent(this,NotesActivity.class).putExtra("notes", notes)
			.putExtra("patwanttime", getIntent().getStringExtra("patwanttime"))
			.putExtra("pattarget", getIntent().getStringExtra("pattarget")));	
		}else {
			upLoad(v);
		}
		
	}
	/**
	 * Requires time to be non-null, and does nothing while item is null. In edit mode the request
	 * calls changeoutpatient, otherwise sureJiezhen, and the result comes back through handler.
	 */
	public void upLoad(View v) {
		if (item == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = UIHelper.createLoadingDialog(context, "正在提交...", false);
		}
		
		// For example, yyyy年MM月dd日HH:mm becomes yyyy-MM-dd HH:mm:00, with the seconds always set
		// to zero.
		String year = time.substring(0,4);
		String mouth = time.substring(5,7);
		String day = time.substring(8,10);
		
		String h = time.substring(11, 13);
		String m = time.substring(14);
		
		String datetime = year+"-"+mouth+"-"+day+" "+h+":"+m+":00";
		UIHelper.showLoadingDialog(progressDialog);
		// The place text is the outpatient place, then two spaces, then building name, floor, area
		// and room joined with no separator, each passed through getNotNullStr.
		final String outpatientplace = item.getOutpatientplace()+"  "+CommonUtil.getNotNullStr(item.getBuildingname())+CommonUtil.getNotNullStr(item.getBuildingfloor())
				+CommonUtil.getNotNullStr(item.getBuildingarea())+CommonUtil.getNotNullStr(item.getBuildingroomnumber());
		// Posted by either branch when its request throws (no network).
		final Runnable failed = new Runnable() {
			@Override
			public void run() {
				UIHelper.dismissLoadingDialog(progressDialog);
				showMsg("提交失败");
			}
		};
		// Both branches send the same arguments and differ only in which RestClient call they
		// make.
		if (edit) {
			new Thread(){
	    		public void run() {
	    			try {
						String result = RestClient.changeoutpatient(accountname, doctorid, item.getOutpatienthospital(), datetime, notes, outpatientplace, sorderid, token,item.getId());
						Message message = new Message();
			    		message.obj = result;
			    		handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(failed);
					}
	    		};
	    	}.start();
		}else {
			new Thread(){
	    		public void run() {
	    			try {
						String result = RestClient.sureJiezhen(accountname, doctorid, item.getOutpatienthospital(), datetime, notes, outpatientplace, sorderid, token,item.getId());
						Message message = new Message();
			    		message.obj = result;
			    		handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(failed);
					}
	    		};
	    	}.start();
		}
		
	}
}
