/*
 * Shows the stored name, doctor class, department and hospital above an XListView of Studylist
 * entries. The rows come from the same getallresume call that Yl_Gngz, Yl_School and Yl_SeHui
 * make; this page reads only getStudylist from the response. onCreate reads SPUtils, fills the
 * header, starts the request and attaches the adapter. The success callback refills the list in
 * place, and a failure shows the error as a toast.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_shool_jxjl;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.model.Studylist;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/***
 * 院领--继续教育
 */
public class Yl_JiXiu extends BaseActivity {
	private XListView mXListView;
	/**
	 * This is the one list the adapter is built with. getData only clears and refills it and never
	 * reassigns it.
	 */
	private ArrayList<Studylist> studylist=new ArrayList<Studylist>();
	private Adapter_shool_jxjl mAdapter;
	private String accountname, doctorid, targetid, token,sname,doctorclassname,hospitalname,departmentname;
	private TextView school,xueli,zyefax,tname,tdoctorclassname,tdepartmentname,thospitalname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl__ji_wang);
		mXListView = (XListView) findViewById(R.id.list);
		mAdapter = new Adapter_shool_jxjl(this, studylist);
		sname=SPUtils.getylname(Yl_JiXiu.this);
		doctorclassname=SPUtils.getyldoctorclassname(this);
		departmentname=SPUtils.getdepartmentname(Yl_JiXiu.this);
		hospitalname=SPUtils.getylhospitalname(Yl_JiXiu.this);
		accountname = SPUtils.getaccountname(this);
		doctorid = SPUtils.getid(this);
		// targetid is read with the same SPUtils.getid call as doctorid, so both request arguments
		// carry the same value.
		targetid = SPUtils.getid(this);
		token = SPUtils.gettoken(this);

		// cooklist must follow setContentView and the SPUtils reads, because it finds the header
		// views and sets their text from those fields.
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
		RestClient.getallresume(accountname, doctorid, targetid, token,
				new RestResult<String>() {

					@Override
					public void onSuccess(ResponseEntity<String> response) {
						// Earlier rows are dropped so that a repeated response does not duplicate
						// entries. The first time through, the list is empty and is left as is.
						if (studylist.size() > 0) {
							studylist.clear();
						}
						studylist.addAll(response.getStudylist());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(Yl_JiXiu.this, error, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
