/*
 * Only inflates the yl_jxjl layout; it looks up no views and requests no data.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;

import com.selvalio.Base.BaseActivity;

public class Yl_Refresher extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_jxjl);
	}
}
