/*
 * Shows the detail of one referral order for the signed-in doctor and lets them act on it.
 * onCreateView binds the views, reads orderid, statuskey, precnt and rejcnt from the arguments and
 * the account fields from SPUtils, then calls judge. judge picks an endpoint and a button layout
 * by status key and calls getData, whose POST response fills the patient, doctor, schedule, photo
 * and fee views. Button taps go through onClick to a delete confirmation, a revoke dialog or the
 * doctor chooser. The delete and stop requests run on worker threads and report back through
 * handler and handler2, which run on the thread that created them in onCreateView.
 */
package com.garvenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.Bean.Photo;
import com.selvalio.Bean.PictureList;
import com.selvalio.adapater.ShowOnlyGridAdapter;
import com.selvalio.baisexingqiu.ChooseDoctorActivity;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.PatientRecordActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.ReferralActivity;
import com.selvalio.baisexingqiu.UnAuthActivity;
import com.selvalio.http.RestClient;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.MyEditView;
import me.maxwin.view.MyGridView;
import me.maxwin.view.TouchImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so status1, status2, status3 and icon all share onClick,
 * which switches on the view id.
 */
public class ReferralRecordFragment extends Fragment implements OnClickListener{
	private View recordView;
	private BitmapUtils bitmapUtils;
	private TextView zhenduan,times,hospital,place,date,waitreply,mubiao,miaoshu;
	private TextView area;
	private XCRoundImageViewByXfermode icon,Ricon;
	private TextView age,sex,phonenumber,doctor,bingrenname;
	private String name;
	private String accountname,Sdoctorid;
	/**
	 * These come from the fragment arguments. statuskey picks the layout and endpoint in judge and
	 * the action in onClick, and precnt and rejcnt are only compared to each other as strings.
	 */
	private String orderid,statuskey,precnt,rejcnt;
	private PopupWindow imgpop;
	private LinearLayout linearicon,jzd,recordtypell;
	private LinearLayout linear1,llayout,kanzhenanpai,linearLayout;
	private HorizontalScrollView scroll,hScrollView;
	private RelativeLayout relativeLayout;
	private TextView status1,status2,status3,status4,daitian,record_type,record_price,outpatient_type;
	private View glay;
	/**
	 * Assigned only inside judge, in the same branch that calls getData, so each request goes to
	 * the endpoint for the current status key.
	 */
	private String URL;
	private String token,doctorid;
	private View view2,view3;
	TextView del_tv1;
	TextView del_tv2;
	private Dialog mDialog;
	/**
	 * The order id echoed in the response, handed to ChooseDoctorActivity; the requests themselves
	 * send orderid from the arguments.
	 */
	private String sorderid;
	/**
	 * Text typed in the revoke dialog, written on the main thread just before stopData starts the
	 * thread that sends it.
	 */
	private String notes;
	private View popview;
	private View cheview;
	private MyEditView cheEt;
	private TextView quxiao;//撤销窗口
	private TextView queding;//撤销窗口
	private TouchImageView touchImageView;
	
	/**
	 * handler takes a Bundle with code and smessage from the delete path; handler2 takes the raw
	 * stop response string in msg.obj.
	 */
	private Handler handler,handler2,handler3;
	
	private MyGridView imgGridView;
	/**
	 * The adapter holds this same list instance, so getData refills it in place and notifies;
	 * replacing the list object would leave the grid showing the old one.
	 */
	private List<Photo> photoList = new ArrayList<Photo>();
	private ArrayList<PictureList> list;

	private ShowOnlyGridAdapter photoGridAdapter;
	private TextView unSendTv;
	/**
	 * Label views whose text getData swaps for appointment wording when outpatienttype is "3".
	 */
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record_referral, container, false);
		
		tv1 = (TextView) view.findViewById(R.id.tv1);//约见时间：
		tv2 = (TextView) view.findViewById(R.id.tv2);//约见方式：
		tv3 = (TextView) view.findViewById(R.id.tv3);
		tv4 = (TextView) view.findViewById(R.id.tv4);//约见地点：
		tv5 = (TextView) view.findViewById(R.id.tv5);//约见地址：
		tv6 = (TextView) view.findViewById(R.id.tv6);//咨询费用：
		//出诊模式、门诊类别及价格
		recordtypell = (LinearLayout) view.findViewById(R.id.recordtypell);
		
		outpatient_type = (TextView) view.findViewById(R.id.outpatient_type);
		record_type = (TextView) view.findViewById(R.id.record_type);
		record_price = (TextView) view.findViewById(R.id.record_price);
		
		bingrenname = (TextView) view.findViewById(R.id.referralrecord_bingrenname);//病人名字
		sex = (TextView) view.findViewById(R.id.referralrecord__sex);//性别
		age = (TextView) view.findViewById(R.id.referralrecord_nianling);//年龄
		area = (TextView) view.findViewById(R.id.referralrecord_weizhi);//所在地点
		phonenumber = (TextView) view.findViewById(R.id.referralrecord_dianhua);//电话
		zhenduan = (TextView) view.findViewById(R.id.referralrecord_zhenduan);//诊断疾病
		
		doctor = (TextView) view.findViewById(R.id.referralrecord_zhuanzhendoctor);//转诊医生
		times = (TextView) view.findViewById(R.id.referralrecord_times);
		
		place = (TextView) view.findViewById(R.id.referralrecord_place);
		hospital = (TextView) view.findViewById(R.id.referralrecord_hospital);
		miaoshu = (TextView) view.findViewById(R.id.referralrecord_miaoshu);
		mubiao = (TextView) view.findViewById(R.id.referralrecord_mubiao);
		
		date = (TextView) view.findViewById(R.id.referralrecord_kanzhentime);//看诊时间
		waitreply = (TextView) view.findViewById(R.id.waitreply);//等待回复
		
		view2 = view.findViewById(R.id.view2);
		
		jzd = (LinearLayout) view.findViewById(R.id.referralrecord_jzd);
		linear1 = (LinearLayout) view.findViewById(R.id.referralrecord_linear1);
		scroll = (HorizontalScrollView) view.findViewById(R.id.referralrecord_scroll1);
		llayout = (LinearLayout) view.findViewById(R.id.referralrecord_llayout);
		linearicon = (LinearLayout) view.findViewById(R.id.icon);
		view3 = view.findViewById(R.id.v);
		
		kanzhenanpai = (LinearLayout) view.findViewById(R.id.referralrecord_kanzhenanpai);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.referralrecord_relative);
		linearLayout = (LinearLayout) view.findViewById(R.id.referralrecord_linearlayout);
		
		status1 = (TextView) view.findViewById(R.id.referralrecord_status1);
		status2 = (TextView) view.findViewById(R.id.referralrecord_status2);
		status3 = (TextView) view.findViewById(R.id.referralrecord_status3);
		status4 = (TextView) view.findViewById(R.id.referralrecord_finish);
		imgGridView = (MyGridView) view.findViewById(R.id.img_grid);

		// The adapter starts on the empty photoList and shows photos only after getData fills it
		// and calls notifyDataSetChanged.
		photoGridAdapter = new ShowOnlyGridAdapter(photoList, getActivity());
		imgGridView.setAdapter(photoGridAdapter);
		
		unSendTv = (TextView) view.findViewById(R.id.finishkanzhen);
		status1.setOnClickListener(this);
		status2.setOnClickListener(this);
		status3.setOnClickListener(this);
		
		recordView = view.findViewById(R.id.referralrecord_view);
		glay = view.findViewById(R.id.referralrecord_glay);
		icon = (XCRoundImageViewByXfermode) view.findViewById(R.id.referralrecord_icon);//医生头像
		icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		icon.setOnClickListener(this);
		
		daitian = (TextView) view.findViewById(R.id.referralrecord_daitian);
		initBitMapUtils();
		// The arguments must be present. For status keys 008 and 014, judge calls equals on
		// rejcnt, so a missing rejcnt there throws NullPointerException.
		orderid = getArguments().getString("orderid");
		statuskey = getArguments().getString("statuskey");
		precnt = getArguments().getString("precnt");
		rejcnt = getArguments().getString("rejcnt");
		
		
		// Read before judge because getRquestParams sends these values with the first request.
		accountname = SPUtils.getaccountname(getActivity());
		token = SPUtils.gettoken(getActivity());
		doctorid = SPUtils.getid(getActivity());
		
		// Runs before the handlers below are created, which is fine because getData's callbacks
		// use neither handler.
		judge();
		
		//删除订单的handler
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The keys are filled by deleteload or sendDeleteFailed. Code "0" opens
				// ReferralActivity, code "1" shows the server or failure message, and any other
				// code shows nothing.
				String code = msg.getData().getString("code");
				String smessage = msg.getData().getString("smessage");
				if("0".equals(code)){
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getActivity(),ReferralActivity.class);
					startActivity(intent);
				}else if("1".equals(code)){
					Toast.makeText(getActivity(), smessage, Toast.LENGTH_SHORT).show();
				}
				
			}
			
		};
		
		//终止订单
		handler2 = new Handler(){
			

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			
				// The message can arrive after the fragment is detached, when getActivity returns
				// null and no toast or cast may be done.
				if(getActivity() == null){
					return;
				}
				((PatientRecordActivity)getActivity()).dismissLoading();
				// Holds either the server reply or "" from stopData's catch. For "" the JSONObject
				// constructor throws, the exception is caught, and the user sees only the loading
				// indicator close.
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					String smessage = object.getString("message");
					
					if("0".equals(code)){
						Toast.makeText(getActivity(), "终止成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),ReferralActivity.class);
						startActivity(intent);
					}else{
						Toast.makeText(getActivity(), smessage, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		
		return view;
		
	}

	/**
	 * Maps statuskey to an endpoint and to which rows and buttons are visible, then loads the
	 * data. For 008 and 014 the button set depends on whether rejcnt equals precnt: with "2" and
	 * "2" the two-button row (status1, status2) is shown; with "1" and "2" only status3 appears,
	 * labelled as revoke. A key matching no branch leaves the layout as inflated and sends no
	 * request.
	 */
	private void judge(){
		if("018".equals(statuskey)){
			URL = "http://api.example:8082/server/ord/getorderbywaittreat";
			relativeLayout.setVisibility(View.VISIBLE);
			status3.setVisibility(View.VISIBLE);
			status3.setText("终止看诊");
			status4.setText("即将看诊");
			getData();
		}else if("013".equals(statuskey)){
			URL = "http://api.example:8082/server/ord/getorderbytreat";
			getData();
		}else if("008".equals(statuskey)){
			URL = "http://api.example:8082/server/ord/getorderbywaitreceive";
			linear1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			jzd.setVisibility(View.VISIBLE);
			glay.setVisibility(View.VISIBLE);
			waitreply.setText("等待回复");
			// The else-if is the exact negation, so exactly one of the two button layouts is
			// applied.
			if(rejcnt.equals(precnt)){
				relativeLayout.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				status1.setText("撤销转诊");
				status2.setText("重新选择医生");
			}else if(!rejcnt.equals(precnt)){
				relativeLayout.setVisibility(View.VISIBLE);
				status3.setVisibility(View.VISIBLE);
				status3.setText("撤销转诊");
			}
			status4.setText("等待接诊");
			status4.setBackgroundResource(R.drawable.textview_green);
			recordView.setVisibility(View.GONE);
			kanzhenanpai.setVisibility(View.GONE);
			linearicon.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			getData();
		}else if("022".equals(statuskey)){
			URL = "http://api.example:8082/server/ord/getorderbyclose";
			relativeLayout.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.VISIBLE);
			status1.setText("删除");
			status2.setText("重新选择医生");
			status4.setText("终止转诊");
			status4.setBackgroundResource(R.drawable.textview_red);
			linearicon.setVisibility(View.GONE);
			kanzhenanpai.setVisibility(View.GONE);
			recordView.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			jzd.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			glay.setVisibility(View.GONE);
			getData();
		}else if("005".equals(statuskey)){
			// The only branch that hides status4 entirely.
			URL = "http://api.example:8082/server/ord/getorderbywaitsend";
			linear1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			jzd.setVisibility(View.VISIBLE);
			glay.setVisibility(View.VISIBLE);
			relativeLayout.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.VISIBLE);
			status1.setText("撤销转诊");
			status2.setText("选择接诊医生");
			status4.setVisibility(View.GONE);
			recordView.setVisibility(View.GONE);
			kanzhenanpai.setVisibility(View.GONE);
			linearicon.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			getData();
		}else if("014".equals(statuskey)){
			// Uses the same endpoint as 008; the two keys differ only in the layout and labels set
			// here.
			URL = "http://api.example:8082/server/ord/getorderbywaitreceive";
			relativeLayout.setVisibility(View.VISIBLE);
			status3.setVisibility(View.GONE);
			status4.setText("已拒绝");
			status4.setBackgroundResource(R.drawable.textview_yellow);
			kanzhenanpai.setVisibility(View.GONE);
			recordView.setVisibility(View.GONE);
			glay.setVisibility(View.GONE);
			if(rejcnt.equals(precnt)){
				relativeLayout.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				status1.setText("删除病历");
				status2.setText("重新选择医生");
			}else if(!rejcnt.equals(precnt)){
				relativeLayout.setVisibility(View.VISIBLE);
				status3.setVisibility(View.VISIBLE);
				status3.setText("撤销转诊");
			}
			linear1.setVisibility(View.VISIBLE);
			getData();
		}
	}
	
	/**
	 * Posts the account fields and orderid to URL. On code "0" it fills every view from the
	 * response; on any other code it shows the server message.
	 */
	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = getRquestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The response may arrive after the fragment is detached; without this check Toast
				// and the view updates would get a null context.
				if(getActivity() == null){
					return;
				}
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(getActivity() == null){
					return;
				}
				String result = responseInfo.result;
				// An empty body is ignored with no message to the user.
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject obj = new JSONObject(result);
						// getString throws JSONException for a missing key. The catch at the end
						// then stops filling views, leaving the ones already set in place.
						String code = obj.getString("code");
						String message = obj.getString("message");
						if("0".equals(code)){
							
							name = obj.getString("name");//病人简历返回的名字
							
							bingrenname.setText(name);
							
							String sage = obj.getString("age");
		    			    age.setText(sage+"岁");
		    			    
		    			    String ssex = obj.getString("sex");
		    			    // Only "0" and "1" map to the two labels; any other value leaves the
		    			    // sex view as inflated.
		    			    if("0".equals(ssex)){
		    			    	sex.setText("男");
		    			    }else if("1".equals(ssex)){
		    			    	sex.setText("女");
		    			    }
		    			    
		    			    String sarea = obj.getString("area");
		    			    area.setText(sarea);
		    			    // The server may send the literal strings "null" or "nullnull" for the
		    			    // area, and both are shown as the not-filled-in placeholder.
		    			    if(sarea.equals("nullnull")||sarea.equals("null")||sarea==null){
		    			    	area.setText("未填写");
		    			    }
		    			    // The value is discarded, but the call still throws if the key is
		    			    // absent, which skips the rest of the parsing.
		    			    obj.getString("medicalhistoryid");
		    			    
		    			    String sphonenumber = obj.getString("phonenumber");
		    			    phonenumber.setText(sphonenumber);
		    			    
		    			    String isbydoctor = obj.getString("isbydoctor");
		    			    // Only "0" hides daitian; other values keep the visibility set in the
		    			    // layout.
		    			    if("0".equals(isbydoctor)){
		    			    	daitian.setVisibility(View.GONE);
		    			    }
		    			    String disease = obj.getString("disease");
		    			    zhenduan.setText(disease);
		    			    
		    			    String medicalrecord = obj.getString("medicalrecord");
		    			    miaoshu.setText(medicalrecord);
		    			    
		    			    String others = obj.getString("others");
		    			    mubiao.setText(others);
		    			    
		    			    String timenotes = obj.getString("timenotes");
		    			    // org.json returns a JSON null through getString as the text "null",
		    			    // which is why these fields are compared to that literal.
		    			    if("null".equals(timenotes)){
		    			    	date.setText("未填写");
		    			    }else{
		    			    	date.setText(timenotes);
		    			    }
		    			    
		    			    //订单号
		    			    sorderid =obj.getString("orderid");
		    			    
		    			    obj.getString("status");
		    			    // This local shadows the field, so the doctor-list branch below
		    			    // follows the server's status key, not the one passed in the
		    			    // arguments.
		    			    String statuskey = obj.getString("statuskey");
		    			    
		    			    JSONArray array = obj.getJSONArray("doctorlist");
		    			    
		    			    // For 013 and 018 each pass overwrites the doctor text, Sdoctorid and
		    			    // the avatar, so only the last doctor in the array stays visible.
		    			    if("013".equals(statuskey)){
		    			    	for(int i =0;i<array.length();i++){
		    			    		JSONObject object = array.getJSONObject(i);
		    			    		String strname = object.getString("name");
		    			    		Sdoctorid = object.getString("doctorid");
		    			    		
		    			    		doctor.setText(strname+"医生已接诊");
		    			    		
		    			    		String faceimg = object.getString("faceimg");
		    			    		bitmapUtils.display(icon, "http://api.example:8082/"+faceimg);
		    			    	}
		    			    }else if("018".equals(statuskey)){
		    			    	for(int i =0;i<array.length();i++){
		    			    		JSONObject object = array.getJSONObject(i);
		    			    		String strname = object.getString("name");
		    			    		Sdoctorid = object.getString("doctorid");
		    			    		
		    			    		doctor.setText(strname);
		    			    		
		    			    		String faceimg = object.getString("faceimg");
		    			    		bitmapUtils.display(icon, "http://api.example:8082/"+faceimg);
		    			    	}
		    			    }else if("008".equals(statuskey)){
		    			    	// For 008 and 014 each doctor gets its own avatar in llayout
		    			    	// through addview. llayout is never cleared here, so a second
		    			    	// successful load would append the same doctors again.
		    			    	for(int i =0;i<array.length();i++){
		    			    		JSONObject object = array.getJSONObject(i);
		    			    		String strname = object.getString("name");
		    			    		String SSdoctorid = object.getString("doctorid");
		    			    		String faceimg = object.getString("faceimg");
		    			    		String isreject = object.getString("isreject");
		    			    		addview(faceimg,strname,isreject,SSdoctorid);
		    			    	}
		    			    }else if("005".equals(statuskey)){
		    			    	unSendTv.setVisibility(View.VISIBLE);
		    			    }else if("014".equalsIgnoreCase(statuskey)){
		    			    	for(int i =0;i<array.length();i++){
		    			    		JSONObject object = array.getJSONObject(i);
		    			    		String strname = object.getString("name");
		    			    		// The id is read as a long and turned back into text, e.g.
		    			    		// 1024 becomes "1024". A value that is not numeric throws
		    			    		// JSONException here.
		    			    		long SSdoctorid = object.getLong("doctorid");
		    			    		String faceimg = object.getString("faceimg");
		    			    		String isreject = object.getString("isreject");
		    			    		addview(faceimg,strname,isreject,SSdoctorid+"");
		    			    	}
		    			    	
		    			    }
		    			    String outpatientdate = obj.getString("outpatientdate");
		    			    if("null".equals(outpatientdate)){
		    			    	times.setText("未定");
		    			    }else{
		    			    	times.setText(outpatientdate);
		    			    }
		    			    
		    			    String outpatienthospital = obj.getString("outpatienthospital");
		    			    if("null".equals(outpatienthospital)){
		    			    	hospital.setText("未定");
		    			    }else{
		    			    	hospital.setText(outpatienthospital);
		    			    }
		    			    String outpatientplace = obj.getString("outpatientplace");
		    			    
		    			    JSONArray arr = obj.getJSONArray("picturelist");
		    			    // The list is cleared only when the new array has entries, so an empty
		    			    // picturelist leaves the previous photos on screen.
		    			    if(arr.length()>0){
		    			    	photoList.clear();
								for (int i = 0; i < arr.length(); i++) {
									String imgurl = arr.getJSONObject(i).getString("picture");
									photoList.add(new Photo("http://api.example:8082/"+imgurl));
								}
								photoGridAdapter.notifyDataSetChanged();
						}
		    			    // The nested outpatient object is read as text and parsed again.
		    			    // getString on an object value returns its JSON text, so this works
		    			    // for an object or a string holding JSON.
		    			    JSONObject outpatientobj = new JSONObject(obj.getString("outpatient"));
		    			    String outpatienttype = "";
		    			    String outtype = "";
		    			    String wipetype = "";
		    			    String price = null;
							// All four reads share one try. The first missing key stops the rest,
							// leaving later fields at "" (price at null), which the parsing below
							// then handles.
							try {
								outpatienttype = outpatientobj.getString("outpatienttype");
								price = outpatientobj.getString("price");
								outtype = outpatientobj.getString("type");
								wipetype = outpatientobj.getString("wipeType");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							try {
								// An empty or non-numeric type throws NumberFormatException, which
								// is caught, so outpatient_type keeps its previous text.
								outpatient_type.setText(CommonUtil.getOutPatientTypeStr(Integer.parseInt(outpatienttype)));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							try {
								// Any parse or lookup failure hides the whole record-type row
								// instead of showing a blank value.
								record_type.setText(CommonUtil.getTypeStr(Integer.parseInt(outtype)));
							} catch (Exception e) {
								recordtypell.setVisibility(View.GONE);
								e.printStackTrace();
							}
							try {
								// With price "200" and a wipeType that fails to parse, the catch
								// shows "200 元". If price was never read, the text starts with
								// "null".
								record_price.setText(price+" 元  "+CommonUtil.getWipeTypeStr(Integer.parseInt(wipetype)));
							} catch (Exception e) {
								record_price.setText(price+" 元");
								e.printStackTrace();
							}
							
							
							// Type "3" swaps the six labels for appointment wording; other types
							// keep the labels from the layout.
							if("3".equals(outpatienttype)){
								tv1.setText("约见时间：");
								tv2.setText("约见方式：");
								tv4.setText("约见地点：");
								tv5.setText("约见地址：");
								tv6.setText("咨询费用：");
							}
							
							if("null".equals(outpatientplace)){
		    			    	place.setText("未定");
		    			    }else{
		    			    	place.setText(outpatientplace);
		    			    }
						}else{
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Builds the four POST body fields shared by every status endpoint. A value missing from
	 * SPUtils or the arguments is passed through as null.
	 */
	private RequestParams getRquestParams(){
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("accountname", accountname);
		requestParams.addBodyParameter("doctorid", doctorid);
		requestParams.addBodyParameter("token", token);
		requestParams.addBodyParameter("orderid", orderid);
		return requestParams;
	}
	
	/**
	 * The launcher icon is shown while an avatar loads and again if loading fails.
	 */
	private void initBitMapUtils(){
		bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}
	
	/**
	 * Inflates one avatar item for a doctor and appends it to llayout. If isreject is "0", the
	 * reject mark is hidden and the avatar opens the doctor's profile. If it is "1", the mark is
	 * shown and tapping the mark opens the profile. Ricon is overwritten on each call, so it
	 * refers only to the last item added.
	 */
	private void addview(String faceimg,String name,String isreject,final String SSdoctorid){
		
		// Inflating with a null parent drops the root's layout_ attributes, so addView gives the
		// item default LinearLayout parameters.
		LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, null);
		Ricon = (XCRoundImageViewByXfermode) layout.findViewById(R.id.referralrecord_doctoricon);
		Ricon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		bitmapUtils.display(Ricon, "http://api.example:8082/"+faceimg);
		
		ImageView reject = (ImageView) layout.findViewById(R.id.referralrecord_reject);
		if("0".equals(isreject)){
			reject.setVisibility(View.GONE);
			Ricon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent  = new Intent(getActivity(),JianliActivity.class);
					// Compared at tap time with the current stored id. A match adds mine=true so
					// JianliActivity can tell it is the user's own profile.
					if(SSdoctorid.equals(SPUtils.getid(getActivity()))){
	                	intent.putExtra("mine", true);
	                }
					intent.putExtra("friendid", SSdoctorid);
					intent.putExtra("tag", "0");
					getActivity().startActivity(intent);
				}
			});
		}else if("1".equals(isreject)){
			reject.setVisibility(View.VISIBLE);
			reject.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent  = new Intent(getActivity(),JianliActivity.class);
					if(SSdoctorid.equals(SPUtils.getid(getActivity()))){
						intent.putExtra("mine", true);
					}
					intent.putExtra("friendid", SSdoctorid);
					intent.putExtra("tag", "0");
					getActivity().startActivity(intent);
				}
			});
		}
		
		TextView tvdoctor = (TextView) layout.findViewById(R.id.referralrecord_doctor);
		tvdoctor.setText(name);
		
		// Items are added after any existing children, in the order of the doctor array.
		llayout.addView(layout);
		llayout.postInvalidate();
	}
	
	
	/**
	 * status1 and status3 lead to delete or revoke dialogs, and status2 leads to the doctor
	 * chooser. The action for status1 also depends on statuskey.
	 */
	@Override
	public void onClick(View v) {//选择转诊医生
		int id  = v.getId();
		switch (id) {
		case R.id.referralrecord_status1:
			// Status keys 022 and 014 delete, and 008 and 005 revoke. For any other key status1
			// does nothing.
			if("022".equals(statuskey)||"014".equals(statuskey)){
				deletedata(v);
			}else if("008".equals(statuskey)||"005".equals(statuskey)){
				chexiaopop(v);
			}
			break;
		case R.id.referralrecord_status2:
			// A user who is not approved ("1") and whose approval is marked overtime is sent to
			// UnAuthActivity. Everyone else goes to ChooseDoctorActivity.
			if(!"1".equals(MyApplication.getLoginResponse().getApprove())&&
					"1".equals(MyApplication.getLoginResponse().getIsovertime())){
            	Intent intent = new Intent(getActivity(),UnAuthActivity.class);
    			startActivity(intent);
            }else{
            	Intent intent1 = new Intent(getActivity(),ChooseDoctorActivity.class);
            	// sorderid and name are set only by a successful getData, so a tap before that
            	// sends null extras.
            	intent1.putExtra("orderid", sorderid);
            	intent1.putExtra("name", name);
            	intent1.putExtra("ORDERID", "1");
            	getActivity().startActivity(intent1);
            }
			break;
		case R.id.referralrecord_status3:
			// status3 always opens the revoke dialog, whatever the status key.
			chexiaopop(v);
			break;
		}
	}
	
	//删除订单
	private void deletedata(View v){
			// Only the positive button starts deleteload; the negative button just closes the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			builder.setMessage("你确定要删除该条转诊记录吗？");
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					deleteload();
					
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			Dialog dialog = builder.create();
			dialog.show();
	}
	/**
	 * Sets the host window back to full opacity by writing alpha 1 into its layout attributes.
	 */
	public void onDismiss() {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * Runs RestClient.delete on a new thread and sends the parsed code and message to handler. An
	 * empty result or any exception sends the failure bundle instead, so the user always gets a
	 * toast.
	 */
	private void deleteload(){
		new Thread(){
			
			
			@Override
			public void run() {
				try {
					String result = RestClient.delete(accountname,doctorid,orderid,"0",token);
					if(!TextUtils.isEmpty(result)){
        				JSONObject object = new JSONObject(result);
        				
        				String code = object.getString("code");
	              		String smessage = object.getString("message");
	              		Bundle data = new Bundle();
	                    data.putString("code", code);
	                    data.putString("smessage", smessage);
	                    Message message = new Message();
	                    message.setData(data);
	                    handler.sendMessage(message);
        			}else{
        				sendDeleteFailed();
        			}
				} catch (Exception e) {
					e.printStackTrace();
					sendDeleteFailed();
				}
			}
			
		}.start();
	}
	
	/**
	 * Uses code "1" so handler shows smessage instead of navigating away.
	 */
	private void sendDeleteFailed(){
		Bundle data = new Bundle();
		data.putString("code", "1");
		data.putString("smessage", "删除失败");
		Message message = new Message();
		message.setData(data);
		handler.sendMessage(message);
	}
	
	/**
	 * The Dialog is created once and reused, but its content is inflated again on each call, so
	 * the text field always starts empty and the listeners point at the current views.
	 */
	private void chexiaopop(View v){

		if(mDialog==null){
			mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
		}

		cheview = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow_chexiao, null);
		mDialog.setContentView(cheview);
		
        mDialog.setCanceledOnTouchOutside(true); 
        
		cheEt = (MyEditView) cheview.findViewById(R.id.pop_et);
		quxiao = (TextView) cheview.findViewById(R.id.pop_tv1);
		queding = (TextView) cheview.findViewById(R.id.pop_tv2);
		// Lets the reason span several wrapped lines instead of scrolling sideways on one line.
		cheEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		cheEt.setSingleLine(false);
		cheEt.setHorizontallyScrolling(false);
		
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		
		queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				// Read on the main thread before stopData starts its thread, which then sends this
				// text as the reason.
				notes = cheEt.getText().toString();
				stopData();
			}
		});
		
		mDialog.show();
		
	}
	
	//终止订单
	private void stopData(){
		((PatientRecordActivity)getActivity()).showLoading("终止中...");
		// Calls RestClient.stop with the typed notes off the main thread. The result, or "" on an
		// exception, always reaches handler2, which closes the loading indicator.
		new Thread(){

			@Override
			public void run() {
				try {
					String result = RestClient.stop(accountname,doctorid,orderid,notes,"0",token);
					Message message = new Message();
					message.obj = result;
					handler2.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// obtainMessage sets what to 0 and obj to "", giving handler2 a non-null obj
					// to call toString on.
					handler2.sendMessage(handler2.obtainMessage(0, ""));
				}
			}
			
		}.start();
	}
	
	//拒绝接诊数据上传
	private void refuseData(){

		// Sends the refuse result to handler3 in msg.obj. Unlike stopData, it sends nothing when
		// an exception occurs.
		new Thread(){

			@Override
			public void run() {
				try {
					String result = RestClient.refuse(accountname,doctorid,orderid,notes,token);
					Message message = new Message();
					message.obj = result;
					handler3.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}.start();
	}
	
	/**
	 * Takes the default display's width and height in pixels once, at construction. The values do
	 * not change if the screen is rotated later. As a non-static inner class, each instance keeps
	 * a reference to the fragment.
	 */
	public class Screen
	{
		private int width;
		private int height;
		public Screen(Activity context)
		{
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		public int getWidth(){
			return width;
		}
		public int getHeight(){
			return height;
		}
		@Override
		public String toString(){
			// Formats both sizes, e.g. a 1080 by 1920 display gives Screen{width=1080,
			// height=1920}.
			return "Screen{width=" + width + ", height=" + height + "}";
		}

		
	}
	
}
