/*
 * Shows a doctor's resume header (avatar, name with title, department, hospital) and a list of
 * social positions, each row giving organization and job. The "mine" extra decides whether the
 * screen belongs to the logged-in user: if so, an edit button opens Szo_SocialPosition with the
 * last loaded response; if not, the button is hidden and the "targetid" extra selects whose resume
 * to load. The resume is fetched in onResume, so it reloads on first display and on every return,
 * including after editing. The server response is kept in a field that refreshUI reads to fill the
 * views and the list's backing data.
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
import com.selvalio.model.Sociologylist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SheHuiZhiWuActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView list;
	/**
	 * Backing list shared with the adapter; refreshUI refills this same instance instead of
	 * replacing it, so the adapter keeps seeing current data.
	 */
	private List<Sociologylist> dataList = new ArrayList<Sociologylist>();
	private CommonAdapter<Sociologylist> adapter;

	private XCRoundImageViewByXfermode iv_avatar;
	private TextView tv_name;
	private TextView tv_keshi;
	private TextView tv_yiyuan;
	private GetResumeResponse getResumeResponse;
	private boolean isMine;
	/**
	 * Left at 0 when the screen is the user's own, and also when the extra is absent, since 0 is
	 * the default passed to getLongExtra.
	 */
	private long targetid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shehuizhiwu);
		isMine = getIntent().getBooleanExtra("mine", false);
		if (!isMine) {
			targetid = getIntent().getLongExtra("targetid", 0);
		}

		findViewById(R.id.iv_back).setOnClickListener(this);

		iv_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);
		iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
		list = (ListView) findViewById(R.id.list);
		// Each row binds a Sociologylist's organization to tv_text1 and its job to tv_text2 in the
		// item_qiuxue layout.
		adapter = new CommonAdapter<Sociologylist>(context, dataList,
				R.layout.item_qiuxue) {

			@Override
			public void convert(ViewHolder helper, Sociologylist item) {
				helper.getView(R.id.tv_text1, TextView.class).setText(
						item.getOrganization());
				helper.getView(R.id.tv_text2, TextView.class).setText(
						item.getJob());
			}
		};
		list.setAdapter(adapter);

		if (isMine) {
			findViewById(R.id.edit_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									Szo_SocialPosition.class);
							// Hands over whatever response was last stored by onResume's callback,
							// so the editor starts from the data currently shown.
							intent.putExtra("getResumeResponse",
									getResumeResponse);
							startActivity(intent);
						}
					});

		} else {
			findViewById(R.id.edit_btn).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		GetAllResumeRequest request;
		// A targetid of 0 means the logged-in user's own resume: their id is passed both as
		// requester and as target. Otherwise the target id from the intent is used with the user's
		// own credentials.
		if (targetid == 0) {
			request = new GetAllResumeRequest(MyApplication.getLoginResponse()
					.getPhonenumber(), MyApplication.getLoginResponse().getId(),
					MyApplication.getLoginResponse().getId(), MyApplication
							.getLoginResponse().getToken());
		} else {
			request = new GetAllResumeRequest(MyApplication.getLoginResponse()
					.getPhonenumber(), MyApplication.getLoginResponse().getId(),
					targetid, MyApplication.getLoginResponse().getToken());
		}
		MeAPI.getallresume(new HTTPHandler() {
			@Override
			public void onFinish(BaseResponse response) {
				if (response.isOK()) {
					// The response is cast to GetResumeResponse; refreshUI then reads only this
					// stored copy.
					getResumeResponse = (GetResumeResponse) response;
					refreshUI();
				} else {
					ToastUtils.showTextToast(context, response.getMessage());
				}
			}
		}, request);

	}

	private void refreshUI() {
		// The avatar address is a fixed server base with the response's faceimg path appended.
		MyApplication.getBitmapUtils(null).display(iv_avatar,
				"http://www.host.example:8082/" + getResumeResponse.getFaceimg());
		tv_name.setText(getResumeResponse.getName() + " "
				+ getResumeResponse.getDoctorclassname());
		tv_keshi.setText(getResumeResponse.getDepartmentname());
		tv_yiyuan.setText(getResumeResponse.getHospitalname());
		// Clearing before adding keeps rows from piling up, because this runs again on every
		// onResume.
		dataList.clear();
		dataList.addAll(getResumeResponse.getSociologylist());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
