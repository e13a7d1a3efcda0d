/*
 * Shows the user's full-time education records in a list and opens Szo_Undergo_increase either to
 * add a record (no extra) or to edit the tapped one (passed as the "schoollist" extra). The list
 * is reloaded from the resume request in onResume, so records changed on that screen appear when
 * the user returns.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_qxjl;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.model.Schoollist;

import java.util.ArrayList;

/**
 * 全日制教育经历
 */

public class Szo_Undergo extends BaseActivity {

	private Adapter_qxjl  mAdapter;
	private ListView mXListView;
	private GetResumeResponse getResumeResponse;
	/**
	 * Single list object handed to the adapter in onCreate; each load clears and refills it
	 * instead of replacing it.
	 */
	private ArrayList<Schoollist> schoollist = new ArrayList<Schoollist>();
	private ImageView image;
	private RelativeLayout layoutre;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_qxjl);
		getResumeResponse = (GetResumeResponse) getIntent()
				.getSerializableExtra("getResumeResponse");
		mXListView = (ListView) findViewById(R.id.list);
		// The list is empty at this point; records arrive only from the request in onResume.
		mAdapter = new Adapter_qxjl(Szo_Undergo.this, schoollist);

		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}});

		layoutre = (RelativeLayout) findViewById(R.id.layoutre);
		layoutre.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Szo_Undergo.this,Szo_Undergo_increase.class);
				startActivity(intent);
			}});


		mXListView.setAdapter(mAdapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// The record at the tapped position is passed whole to the edit screen as a
				// serializable extra.
				Schoollist model = (Schoollist) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent();
				intent.setClass(Szo_Undergo.this, Szo_Undergo_increase.class);
				intent.putExtra("schoollist", model);
				startActivity(intent);
			}
		});
		mAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return, such as after saving on the edit screen,
		// replacing the shown records with the server's current list.
		MeAPI.getresume(
				new HTTPHandler() {

					@Override
					public void onFinish(BaseResponse response) {
						 
						getResumeResponse = (GetResumeResponse) response;
						schoollist.clear();
						schoollist.addAll(getResumeResponse.getSchoollist());
						mAdapter.notifyDataSetChanged();
					}
				},
				new GetResumeRequest(MyApplication.getLoginResponse()
						.getPhonenumber(), MyApplication.getLoginResponse()
						.getId(), MyApplication.getLoginResponse().getToken()));
	}
}
