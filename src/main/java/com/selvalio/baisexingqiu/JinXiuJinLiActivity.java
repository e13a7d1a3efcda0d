/*
 * Shows a doctor's profile header and study-history list, either the logged-in user's own or
 * another user's picked by the "targetid" extra. The resume is requested in onResume, so it
 * reloads each time the screen returns, for example after editing. refreshUI fills the header and
 * replaces the list contents. The edit button appears only on the user's own profile and hands the
 * last fetched response to the editing screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetAllResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.model.Studylist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JinXiuJinLiActivity extends BaseActivity  implements View.OnClickListener{

	private TextView tv_name,tv_keshi,tv_yiyuan;
	private XCRoundImageViewByXfermode iv_avatar;
	private ListView list;
	private List<Studylist> dataList = new ArrayList<Studylist>();
	private CommonAdapter<Studylist> adapter;
	private boolean isMine;
	/**
	 * A value of 0 means the logged-in user's own resume; it stays 0 when "mine" is true or when
	 * the extra is missing.
	 */
	private long targetid;
	private GetResumeResponse getResumeResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jinxiujinli);
		isMine=getIntent().getBooleanExtra("mine",false);
		if(!isMine){
			targetid=getIntent().getLongExtra("targetid",0);
		}
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		iv_avatar=(XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);
		iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
		
		list=(ListView) findViewById(R.id.list);
		// Each row shows the hospital name and department name of one Studylist. The adapter is
		// backed by dataList, so refreshUI changes that list in place.
		adapter=new CommonAdapter<Studylist>(context, dataList, R.layout.item_qiuxue) {
			
			@Override
			public void convert(ViewHolder helper, Studylist item) {
				helper.getView(R.id.tv_text1, TextView.class).setText(item.getHospitalname());
				helper.getView(R.id.tv_text2, TextView.class).setText(item.getDepartmentname());
			}
		};
		list.setAdapter(adapter);
		
		if(isMine){
			findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,Szo_Refresher.class);
					// Passes the most recently fetched response, which stays null until a request
					// has succeeded.
					intent.putExtra("getResumeResponse",getResumeResponse);
					startActivity(intent);
				}
			});
			
		}else{
			findViewById(R.id.edit_btn).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GetAllResumeRequest request;
		// For the user's own profile, the login id is passed both as the requester and as the
		// target.
		if(targetid==0){
			 request = new GetAllResumeRequest(
					MyApplication.getLoginResponse().getPhonenumber(),
					MyApplication.getLoginResponse().getId(),
					MyApplication.getLoginResponse().getId(),
					MyApplication.getLoginResponse().getToken());
		}else{
			 request = new GetAllResumeRequest(
					MyApplication.getLoginResponse().getPhonenumber(),
					MyApplication.getLoginResponse().getId(),
					targetid,
					MyApplication.getLoginResponse().getToken());
		}
		
		MeAPI.getallresume(new HTTPHandler() {
			
			@Override
			public void onFinish(BaseResponse response) {
				// On failure the server message is shown as a toast, and the fields shown earlier
				// stay as they are.
				if (response.isOK()) {
					getResumeResponse=(GetResumeResponse) response;
					refreshUI();
				} else {
					ToastUtils.showTextToast(context, response.getMessage());
				}
			}
		}, request);
	}
	
	private void refreshUI(){
		// The avatar address is the server base address with the response's image path appended.
		MyApplication.getBitmapUtils(null).display(iv_avatar, "http://www.app-server.example:8082/" + getResumeResponse.getFaceimg());
		// The name and doctor class name are joined with a single space.
		tv_name.setText(getResumeResponse.getName() + " " + getResumeResponse.getDoctorclassname());
		tv_keshi.setText(getResumeResponse.getDepartmentname());
		tv_yiyuan.setText(getResumeResponse.getHospitalname());
		
		// Clearing before addAll means the list holds only the latest response's entries rather
		// than piling up on each onResume.
		dataList.clear();
		dataList.addAll(getResumeResponse.getStudylist());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is routed here; the edit button has its own listener.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
