/*
 * Shows the stored name, doctor class, department and hospital above an XListView of
 * Endorsementlist entries fetched with getendorsementlist. onCreate reads SPUtils, fills the
 * header through cooklist, starts the request and attaches the adapter. The success callback
 * replaces the list contents and notifies the adapter. A failure shows the error as a short toast.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_shool_thtj;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.model.Endorsementlist;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class Yl_TongH extends BaseActivity {
	
	private XListView mXListView;
	/**
	 * Handed to the adapter once. getData only clears and refills this object, so the adapter and
	 * the callback share it.
	 */
	private ArrayList<Endorsementlist> endorsementlist=new ArrayList<Endorsementlist>();
	private Adapter_shool_thtj mAdapter;
	private String accountname, doctorid, targetid, token,sname,doctorclassname,hospitalname,departmentname;
	private TextView tname,tdoctorclassname,tdepartmentname,thospitalname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl__tong_h);
		mXListView = (XListView) findViewById(R.id.list);
		mAdapter = new Adapter_shool_thtj(this, endorsementlist);
		
		sname=SPUtils.getylname(Yl_TongH.this);
		doctorclassname=SPUtils.getyldoctorclassname(this);
		departmentname=SPUtils.getdepartmentname(Yl_TongH.this);
		hospitalname=SPUtils.getylhospitalname(Yl_TongH.this);
		accountname = SPUtils.getaccountname(this);
		doctorid = SPUtils.getid(this);
		targetid = SPUtils.getid(this);
		// targetid is read with the same call as doctorid, but getendorsementlist below does not
		// take it.
		token = SPUtils.gettoken(this);

		// cooklist sets the header text from the fields read above, so it must come after them and
		// after setContentView.
		cooklist();
		getData();
		mXListView.setAdapter(mAdapter);
	}

	private void cooklist() {
		tname=(TextView) findViewById(R.id.tname);
		tdoctorclassname=(TextView) findViewById(R.id.tdoctorclassname);
		tdepartmentname=(TextView) findViewById(R.id.tdepartmentname);
		thospitalname=(TextView) findViewById(R.id.thospitalname);
		tname.setText(sname);
		tdoctorclassname.setText(doctorclassname);
		tdepartmentname.setText(departmentname);
		thospitalname.setText(hospitalname);
	}

	private void getData() {
		// This request sends only the account name, doctorid and token, unlike the getallresume
		// pages, which also send a target id.
		RestClient.getendorsementlist(accountname, doctorid,token,
				new RestResult<String>() {

					@Override
					public void onSuccess(ResponseEntity<String> response) {
						// Earlier endorsements are dropped so that each response fully replaces
						// the list. An empty list skips the clear.
						if (endorsementlist.size() > 0) {
							endorsementlist.clear();
						}
						endorsementlist.addAll(response.getEndorsementlist());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(Yl_TongH.this, error, Toast.LENGTH_SHORT).show();
					}
				});
	}

}
