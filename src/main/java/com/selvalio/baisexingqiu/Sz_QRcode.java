/*
 * Shows the sz_ewm layout with no logic of its own beyond BaseActivity.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;

import com.selvalio.Base.BaseActivity;

public class Sz_QRcode extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sz_ewm);
	}
}
