/*
 * Shows the stored name, doctor class, department and hospital above an XListView of Remarklist
 * entries fetched with getremarklist and type "0". onCreate reads SPUtils, attaches the adapter
 * while the list is still empty, fills the header, then starts the request. The success callback
 * swaps the list contents and notifies the adapter. A failure shows the error as a toast.
 * Yl_PeerEvaluation makes the same call with type "1" and uses a different adapter.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_brpingj_yl;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.model.Remarklist;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/***
 * 院领医生评价
 */
public class Yl_PatientEvaluation extends BaseActivity {
	private XListView mXListView;
	private ArrayList<Remarklist> remarklists=new ArrayList<Remarklist>();
	private Adapter_brpingj_yl mAdapter;
	/**
	 * Sent as the type argument to getremarklist. The value "1" in Yl_PeerEvaluation selects the
	 * other set of remarks from the same call.
	 */
	private String type="0";
	private String accountname, doctorid,sname,doctorclassname,
	departmentname,token,hospitalname;
	private TextView tname,tdoctorclassname,tdepartmentname,thospitalname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_brenpignj);
		mXListView = (XListView) findViewById(R.id.list);
		mAdapter = new Adapter_brpingj_yl(this, remarklists);
		accountname = SPUtils.getaccountname(this);
		doctorid = SPUtils.getid(this);
		token = SPUtils.gettoken(this);
		sname=SPUtils.getylname(Yl_PatientEvaluation.this);
		doctorclassname = SPUtils.getyldoctorclassname(this);
		departmentname = SPUtils.getdepartmentname(this);
		hospitalname = SPUtils.getylhospitalname(this);
		// The adapter is attached before any data exists, so the notify here runs on an empty
		// list. The rows appear only when the getData callback fills remarklists.
		mXListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		cooklist();
		getData();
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
		RestClient.getremarklist(accountname, doctorid,type, token,
				new RestResult<String>() {

					@Override
					public void onSuccess(ResponseEntity<String> response) {
						// Clearing first makes each response replace the shown remarks rather than
						// add to them. An empty list skips the clear.
						if (remarklists.size() > 0) {
							remarklists.clear();
						}
						remarklists.addAll(response.getRemarklist());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(Yl_PatientEvaluation.this, error, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
