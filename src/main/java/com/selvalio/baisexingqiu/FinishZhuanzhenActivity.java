/*
 * Confirmation screen shown after a referral is sent. It fills in the contact's name when one is
 * passed, and its finish button sends the first visit to the guide screen and later visits to the
 * home screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;

public class FinishZhuanzhenActivity extends BaseActivity implements View.OnClickListener{

	private TextView finish, tv,title;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_zhuanzhen);
		finish = (TextView) findViewById(R.id.finish);
		tv = (TextView) findViewById(R.id.finish_zhuanzhen_tv);
		title=(TextView) $(R.id.title);
		Intent intent = getIntent();
		// Without a "name" extra, the title and text from the layout stay as they are.
		if(intent.getStringExtra("name")!=null){
			title.setText("通知联系人成功");
			String name = intent.getStringExtra("name");
			tv.setText("您已成功发起一次转诊。联系人\n"+name+"将在第一时间收到短信通知填写病历");
		}
		finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The flag defaults to true, so the first visit sees the guide once; it is set to false
		// before leaving, so later visits go home.
		boolean firstEnterHome= (Boolean) SPUtils.get(context, "firstEnterHome", true);
		if(firstEnterHome){
			SPUtils.put(context,"firstEnterHome",false);
			Intent intent=new Intent(context,MyGuideActivity.class);
			intent.putExtra("tag", 1);
			startActivity(intent);
		}else{
			Intent intent=new Intent(context,HomeActivity.class);
			startActivity(intent);
		}
		// Closes this confirmation so back does not return to it.
		finish();
	}
}
