/*
 * Settings screen whose only behaviour is opening Sz_IntercalateActivity when the layout with id
 * layoutre is tapped.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvalio.Base.BaseActivity;

public class ResumeActivity extends BaseActivity {
	private RelativeLayout jbxx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jlsz_jlszi);
		jbxx = (RelativeLayout) findViewById(R.id.layoutre);
		jbxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new activity is started on each tap; this screen stays in the back stack.
				Intent intent = new Intent(ResumeActivity.this,Sz_IntercalateActivity.class);
				startActivity(intent);
			}
		});
	}

	
}
