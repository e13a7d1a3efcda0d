/*
 * Shows one doctor's profile header and the endorsements written about that doctor, reloading the
 * endorsements from the server each time the screen resumes. onCreate reads the GetResumeResponse
 * from the launching intent and hides the write button when that doctor is the logged-in user. It
 * then binds the adapter to the shared endorsementlist and fills the header. onResume calls
 * loadData, whose callback refills that same list and notifies the adapter. Tapping an endorser's
 * avatar opens JianliActivity for the writer, and the write button opens XieTuiJianActivity
 * addressed to this doctor.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Endorsement;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.RenMaiAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetEndorsementlistResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TongHangTuiJianActivity extends BaseActivity implements View.OnClickListener {

	private String accountname;
	/**
	 * The adapter keeps this exact instance, so the list is never reassigned; loadData clears and
	 * refills it in place and then notifies the adapter.
	 */
	private List<Endorsement> endorsementlist = new ArrayList<Endorsement>();
	private CommonAdapter<Endorsement> adapter;
	private ListView list;
	private XCRoundImageViewByXfermode iv_avatar;
	private TextView tv_name, tv_keshi, tv_yiyuan;
	private long doctorid;
	private GetResumeResponse getResumeResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tonghangtuijian);

		accountname = SPUtils.getaccountname(this);
		// Precondition: the launching intent must carry a GetResumeResponse under
		// "getResumeResponse", because the next line dereferences it at once.
		getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("getResumeResponse");
		doctorid = getResumeResponse.getDoctorid();
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_xietuijian).setOnClickListener(this);
		// Hides the write button when viewing your own profile; for example, doctorid 42 and a
		// logged-in id of 42 give GONE, and any other id gives VISIBLE.
		if (doctorid == MyApplication.getLoginResponse().getId()) {
			findViewById(R.id.btn_xietuijian).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_xietuijian).setVisibility(View.VISIBLE);
		}

		iv_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);
		iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
		list = (ListView) findViewById(R.id.list);
		adapter = new CommonAdapter<Endorsement>(context, endorsementlist, R.layout.item_tuijianxing) {

			@Override
			public void convert(ViewHolder helper, final Endorsement item) {
				// This local avatar shadows the header field of the same name and refers only to
				// the row's image.
				XCRoundImageViewByXfermode iv_avatar = helper.getView(R.id.iv_avatar, XCRoundImageViewByXfermode.class);
				iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
				MyApplication.getBitmapUtils(null).display(iv_avatar , "http://server.example:8082/" + item.getFaceimg());
				helper.getView(R.id.tv_name, TextView.class).setText(item.getWritebyname());
				helper.getView(R.id.tv_time, TextView.class).setText(item.getWritedate());
				helper.getView(R.id.tv_content, TextView.class).setText(item.getNotes());

				// A new listener is attached on every bind so that a recycled row opens the writer
				// of the item it now shows, not an earlier one.
				iv_avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TongHangTuiJianActivity.this , JianliActivity.class);
						intent.putExtra("targetid", item.getWritebyid());
						intent.putExtra("tag", "1");
						TongHangTuiJianActivity.this.startActivity(intent);
					}
				});
			}
		};
		list.setAdapter(adapter);

		// The header is filled once from the intent data and is not refreshed by loadData.
		refreshUI();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading here rather than in onCreate means returning from XieTuiJianActivity reloads the
		// list, so a newly written endorsement can appear.
		loadData();
	}

	private void loadData() {
		RenMaiAPI.getendorsementlist(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				// On failure nothing changes: the list keeps its previous contents and no message
				// is shown.
				if (response.isOK()) {
					GetEndorsementlistResponse getEndorsementlistResponse = (GetEndorsementlistResponse) response;

					endorsementlist.clear();
					endorsementlist.addAll(getEndorsementlistResponse.getEndorsementlist());

					adapter.notifyDataSetChanged();

				}
			}
		}, new GetResumeRequest(accountname, doctorid, MyApplication.getLoginResponse().getToken()));
	}

	private void refreshUI() {
		MyApplication.getBitmapUtils(null).display(iv_avatar , "http://server.example:8082/" + getResumeResponse.getFaceimg());
		// Joins the name and the doctor class name with one space, so the view reads "name class".
		tv_name.setText(getResumeResponse.getName() + " " + getResumeResponse.getDoctorclassname());
		tv_keshi.setText(getResumeResponse.getDepartmentname());
		tv_yiyuan.setText(getResumeResponse.getHospitalname());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_xietuijian:
			Intent intent = new Intent(context, XieTuiJianActivity.class);
			// Passes the shown doctor's id as a long under "writeto", together with the same "tag"
			// value "1" used for the avatar click.
			intent.putExtra("writeto", doctorid);
			intent.putExtra("tag", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
