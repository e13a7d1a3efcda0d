/*
 * Shows the zy_zhuy layout with no listeners or data loading beyond what BaseActivity does.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selvalio.Base.BaseActivity;

public class OneselfActivity extends BaseActivity {
	private RelativeLayout jl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_zhuy);
	}
}
