/*
 * Shows a user's education record: a header with avatar, name, title, department and hospital,
 * plus a list of schools with major and degree. onCreate reads the "mine" and "targetid" extras to
 * decide whose record this is, then wires the views. onResume fetches the record from the server
 * each time the screen comes back. refreshUI copies the result into the header and the list. The
 * last response is kept in a field so the owner's edit button can pass it on to the edit screen.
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
import com.selvalio.model.Schoollist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QiuXueJingLiActivity extends BaseActivity implements View.OnClickListener {

	private ListView list;
	private List<Schoollist> dataList = new ArrayList<Schoollist>();
	private XCRoundImageViewByXfermode iv_avatar;
	private TextView tv_name;
	private TextView tv_keshi;
	private TextView tv_yiyuan;

	private CommonAdapter<Schoollist> adapter;

	private GetResumeResponse getResumeResponse;
	private boolean isMine;
	private long targetid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiuxuejingli);

		// When the record is the user's own, targetid stays at 0, and onResume reads that as a
		// request for the user's own record.
		isMine = getIntent().getBooleanExtra("mine", false);
		if (!isMine)
			targetid = getIntent().getLongExtra("targetid", 0);

		findViewById(R.id.iv_back).setOnClickListener(this);

		iv_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);
		iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
		list = (ListView) findViewById(R.id.list);

		// The adapter holds dataList itself, so refreshUI refills that same list instead of
		// replacing it, and notifyDataSetChanged redraws the rows.
		adapter = new CommonAdapter<Schoollist>(context, dataList,
				R.layout.item_qiuxue) {

			@Override
			public void convert(ViewHolder helper, Schoollist item) {
				helper.getView(R.id.tv_text1, TextView.class).setText(
						item.getSchool());
				// Major and degree share one line, separated by a tab.
				helper.getView(R.id.tv_text2, TextView.class).setText(
						item.getProfessional()
								+ "\t" + item.getEducationname());
			}
		};
		list.setAdapter(adapter);

		// Only the owner gets the edit button; it hands the most recently loaded response to
		// Szo_Undergo.
		if (isMine) {
			findViewById(R.id.edit_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									Szo_Undergo.class);
							intent.putExtra("getResumeResponse",
									getResumeResponse);
							startActivity(intent);
						}
					});
		} else {
			findViewById(R.id.edit_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * Fetching here rather than in onCreate reloads the record after returning from the edit
	 * screen, so edits show up at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GetAllResumeRequest request;
		// With targetid 0, the logged-in user's id is sent as both requester and target; otherwise
		// targetid is the target.
		if (targetid == 0) {
			request = new GetAllResumeRequest(MyApplication.getLoginResponse()
					.getPhonenumber(), MyApplication.getLoginResponse()
					.getId(), MyApplication.getLoginResponse().getId(),
					MyApplication.getLoginResponse().getToken());
		} else {
			request = new GetAllResumeRequest(MyApplication.getLoginResponse()
					.getPhonenumber(), MyApplication.getLoginResponse()
					.getId(), targetid, MyApplication.getLoginResponse()
					.getToken());
		}
		MeAPI.getallresume(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				if (response.isOK()) {
					getResumeResponse = (GetResumeResponse) response;
					refreshUI();
				} else {
					// On failure only a toast appears, and whatever was shown before stays on
					// screen.
					ToastUtils.showTextToast(context, response.getMessage());
				}
			}
		}, request);
	}

	private void refreshUI() {
		MyApplication.getBitmapUtils(null).display(iv_avatar,
				"http://www.app-server.example:8082/"
						+ getResumeResponse.getFaceimg());
		tv_name.setText(getResumeResponse.getName() + " "
				+ getResumeResponse.getDoctorclassname());
		tv_keshi.setText(getResumeResponse.getDepartmentname());
		tv_yiyuan.setText(getResumeResponse.getHospitalname());
		// Clearing first keeps repeated loads from stacking duplicate rows.
		dataList.clear();
		dataList.addAll(getResumeResponse.getSchoollist());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}
	}
}
