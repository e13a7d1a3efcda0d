/*
 * Lists the friends the logged-in user shares with another doctor, whose data arrives as a
 * serialized GetResumeResponse in the intent. The adapter is built once over the friendslists
 * field. loadData runs on every onResume, then refills that same list in place from RenMaiAPI and
 * calls notifyDataSetChanged. The header shows how many friends were loaded and the other doctor's
 * name. Tapping a row opens JianliActivity for that friend.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Friendslist;
import com.selvalio.Bean.GetcomfriendslistReponse;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.RenMaiAPI;
import com.selvalio.http.request.GetcomfriendslistRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GongTongHaoYouActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView list;
	/**
	 * The adapter holds this list object, so it is only cleared and refilled, never replaced, or
	 * the adapter would stop seeing updates.
	 */
	private List<Friendslist> friendslists = new ArrayList<Friendslist>();
	private CommonAdapter<Friendslist> adapter;
	/**
	 * Supplies both the other doctor's id for the request and the name in the header.
	 */
	private GetResumeResponse getResumeResponse;
	private TextView tv_friends_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gongtonghaoyou);
		getResumeResponse= (GetResumeResponse) getIntent().getSerializableExtra("getResumeResponse");
		findViewById(R.id.iv_back).setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		adapter = new CommonAdapter<Friendslist>(context, friendslists,
				R.layout.item_haoyou) {
			@Override
			public void convert(ViewHolder helper, Friendslist item) {
				// The avatar is drawn as a circle and loaded from the server path joined with the
				// friend's faceimg value.
				XCRoundImageViewByXfermode iv_avatar = helper.getView(
						R.id.iv_avatar, XCRoundImageViewByXfermode.class);
				iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
				MyApplication.getBitmapUtils(null).display(iv_avatar,
						"http://app.example:8082/" + item.getFaceimg());
				// Name and doctorclass are joined by one space on a single line.
				helper.getView(R.id.tv_name, TextView.class).setText(
						item.getName() + " " + item.getDoctorclass());
				helper.getView(R.id.tv_keshi, TextView.class).setText(
						item.getDepartment());
				helper.getView(R.id.tv_yiyuan, TextView.class).setText(
						item.getHospital());
			}
		};
		list.setAdapter(adapter);
		tv_friends_count = (TextView) findViewById(R.id.tv_friends_count);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,JianliActivity.class);
				// The row position indexes friendslists directly, since the adapter shows that
				// list in the same order.
				intent.putExtra("friendid", friendslists.get(position).getFriendid());
				intent.putExtra("tag", "0");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list each time the screen comes back into view, for example
		// after returning from a friend's page.
		loadData();
	}
	
	private void loadData(){
		RenMaiAPI.getcomfriendslist(new HTTPHandler() {
			@Override
			public void onFinish(BaseResponse response) {
				// A failed response changes nothing, so the list and count from the previous load
				// stay on screen.
				if(response.isOK()){
					GetcomfriendslistReponse getcomfriendslistReponse=(GetcomfriendslistReponse)response;
					friendslists.clear();
					friendslists.addAll(getcomfriendslistReponse.getFriendslist());
					adapter.notifyDataSetChanged();
					// For example, three loaded friends give a header saying 3 people are friends
					// shared with the other doctor.
					tv_friends_count.setText("以下"+friendslists.size()+"位是您与"+getResumeResponse.getName()+"的共同好友");
				}
			}
		}, new GetcomfriendslistRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(),
				getResumeResponse.getDoctorid(),MyApplication.getLoginResponse().getToken()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
