/*
 * Shows the stored name and doctor class, a score and a row of up to five star images, above an
 * XListView of Remarklist entries fetched with getremarklist and type "1". The star count and
 * score come from the launching intent rather than SPUtils, and cooklist needs them read first.
 * onCreate then attaches the adapter and starts the request. The success callback replaces the
 * list contents, and a failure shows the error as a toast.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_pingj_yl;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.model.Remarklist;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/***
 * 院领的同行评价
 */
public class Yl_PeerEvaluation extends BaseActivity {
	private XListView mXListView;
	/**
	 * Passed as the type argument to getremarklist. Yl_PatientEvaluation passes "0" to the same
	 * call.
	 */
	private String type="1";
	private ArrayList<Remarklist> remarklists=new ArrayList<Remarklist>();
	private Adapter_pingj_yl mAdapter;
	private String accountname, doctorid, token,sname,doctorclassname,doctorevaluation,
	departmentname,hospitalname;
	/**
	 * Star count taken from the intent extra "doctorstar". Only the values 1 to 5 light any stars.
	 */
	private int doctorstar;
	private ImageView imageOne,imageTwo,imageThere,imageFour,imageFrive;
	private TextView tname,tdoctorclassname,tdepartmentname,thospitalname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_thpignj);
		// The default is the field's own value, which is still 0 at this point, so a missing extra
		// leaves doctorstar at 0.
		doctorstar=getIntent().getIntExtra("doctorstar", doctorstar);
		// This is null if the extra is absent. The concatenation in cooklist would then display
		// "null分".
		doctorevaluation=getIntent().getStringExtra("doctorevaluation");
		mXListView = (XListView) findViewById(R.id.list);
		mAdapter = new Adapter_pingj_yl(this, remarklists);
		accountname = SPUtils.getaccountname(this);
		doctorid = SPUtils.getid(this);
		token = SPUtils.gettoken(this);
		sname=SPUtils.getylname(Yl_PeerEvaluation.this);
		doctorclassname=SPUtils.getyldoctorclassname(Yl_PeerEvaluation.this);
		// Must run after the two intent reads above, since it uses doctorstar and doctorevaluation
		// to set the stars and the score text.
		cooklist();
		mXListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		getData();
	}

	private void cooklist() {
		imageOne=(ImageView) findViewById(R.id.image_one);
		imageTwo=(ImageView) findViewById(R.id.image_two);
		imageThere=(ImageView) findViewById(R.id.image_there);
		imageFour=(ImageView) findViewById(R.id.image_four);
		imageFrive=(ImageView) findViewById(R.id.image_five);
		tname=(TextView) findViewById(R.id.tname);
		tdoctorclassname=(TextView) findViewById(R.id.tdoctorclassname);
		tdepartmentname=(TextView) findViewById(R.id.tdepartmentname);
		tname.setText(sname);
		tdoctorclassname.setText(doctorclassname);
		// The view found by tdepartmentname id is reused here for the score: an extra of "4.5" is
		// shown as "4.5分".
		tdepartmentname.setText(doctorevaluation+"分");
		// Each branch lights the first doctorstar images in order. For 3, images one, two and
		// there get the xingxing drawable, while four and five keep whatever the layout sets. Any
		// value outside 1 to 5, including the default 0, matches no branch and changes no image.
		if(doctorstar==1)
		{
			imageOne.setImageResource(R.drawable.xingxing);
		}
		if(doctorstar==2)
		{
			imageOne.setImageResource(R.drawable.xingxing);
			imageTwo.setImageResource(R.drawable.xingxing);
		}
		if(doctorstar==3)
		{
			imageOne.setImageResource(R.drawable.xingxing);
			imageTwo.setImageResource(R.drawable.xingxing);
			imageThere.setImageResource(R.drawable.xingxing);
		}
		if(doctorstar==4)
		{
			imageOne.setImageResource(R.drawable.xingxing);
			imageTwo.setImageResource(R.drawable.xingxing);
			imageThere.setImageResource(R.drawable.xingxing);
			imageFour.setImageResource(R.drawable.xingxing);
		}
		if(doctorstar==5)
		{
			imageOne.setImageResource(R.drawable.xingxing);
			imageTwo.setImageResource(R.drawable.xingxing);
			imageThere.setImageResource(R.drawable.xingxing);
			imageFour.setImageResource(R.drawable.xingxing);
			imageFrive.setImageResource(R.drawable.xingxing);
		}
	}

	private void getData() {
		RestClient.getremarklist(accountname, doctorid,type, token,
				new RestResult<String>() {

					@Override
					public void onSuccess(ResponseEntity<String> response) {
						// The response replaces any earlier remarks. The clear is skipped while
						// the list is still empty.
						if (remarklists.size() > 0) {
							remarklists.clear();
						}
						remarklists.addAll(response.getRemarklist());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(Yl_PeerEvaluation.this, error, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
