/*
 * Welcome screen that greets the doctor by the "name" extra and offers two buttons. One opens
 * AuthenticationActivity and the other opens AddFriendsActivity. Neither button closes this
 * screen, so pressing back from either one returns here.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

public class GuideActivity extends BaseActivity {
	private Button attestation;
	private Button use;
	private XCRoundImageViewByXfermode iv_doctor_avatar;
	private TextView tv_doctor_name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_renzheng_two);
		attestation = (Button) findViewById(R.id.rmname);
		use = (Button) findViewById(R.id.shiy);
		iv_doctor_avatar=(XCRoundImageViewByXfermode) findViewById(R.id.iv_doctor_avatar);
		// The avatar is set to draw as a circle; no image is loaded into it here.
		iv_doctor_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		tv_doctor_name=(TextView) findViewById(R.id.tv_doctor_name);
		// The name from the intent is inserted between spaced-out greeting characters; a missing
		// extra would show up as the text "null".
		tv_doctor_name.setText("亲 爱 的"+getIntent().getStringExtra("name")+"医 生，");
		attestation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GuideActivity.this, AuthenticationActivity.class);
				startActivity(intent);
			}
		});
		use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GuideActivity.this, AddFriendsActivity.class);
				startActivity(intent);
			}
		});
	}

}
