/*
 * Shows a header with the name, doctor class, department and hospital read from SPUtils, above an
 * XListView of Worklist entries. onCreate reads the stored values, fills the header through
 * cooklist, starts the getallresume request and then attaches the adapter. When the request
 * succeeds, the callback refills the shared worklist in place and notifies the adapter. When it
 * fails, the error text is shown as a short toast.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_shool_jwgz;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.model.Worklist;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 院领工作总结
 */
public class Yl_Gngz extends BaseActivity {
	private XListView mXListView;
	private String accountname, doctorid, targetid, token,sname,doctorclassname,hospitalname,departmentname;
	private TextView school,xueli,zyefax,tname,tdoctorclassname,tdepartmentname,thospitalname;
	
	/**
	 * Created once and passed to the adapter in onCreate. The callback only clears and refills
	 * this same object, so the adapter is never handed a different list.
	 */
	private ArrayList<Worklist> worklist=new ArrayList<Worklist>();
	private Adapter_shool_jwgz mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_gngz);
		mXListView = (XListView) findViewById(R.id.list);
		mAdapter = new Adapter_shool_jwgz(this, worklist);
		sname=SPUtils.getylname(Yl_Gngz.this);
		doctorclassname=SPUtils.getyldoctorclassname(this);
		departmentname=SPUtils.getdepartmentname(Yl_Gngz.this);
		hospitalname=SPUtils.getylhospitalname(Yl_Gngz.this);
		accountname = SPUtils.getaccountname(this);
		doctorid = SPUtils.getid(this);
		// doctorid and targetid both come from SPUtils.getid, so getallresume receives the same id
		// in both positions.
		targetid = SPUtils.getid(this);
		token = SPUtils.gettoken(this);

		// cooklist looks up the header views in the layout set above and writes the values just
		// read into them, so it must run after setContentView and after those reads.
		cooklist();
		getData();
		mXListView.setAdapter(mAdapter);
	}

	private void cooklist() {
		tname=(TextView) findViewById(R.id.tname);
		tdoctorclassname=(TextView) findViewById(R.id.tdoctorclassname);
		tdepartmentname=(TextView) findViewById(R.id.tdepartmentname);
		thospitalname=(TextView) findViewById(R.id.thospitalname);
		school=(TextView) findViewById(R.id.school);
		zyefax=(TextView) findViewById(R.id.zyefax);
		xueli=(TextView) findViewById(R.id.xueli);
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
						// The response replaces any earlier rows instead of appending to them. On
						// the first response the list is still empty, so nothing is cleared.
						if (worklist.size() > 0) {
							worklist.clear();
						}
						worklist.addAll(response.getWorklist());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(Yl_Gngz.this, error, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
