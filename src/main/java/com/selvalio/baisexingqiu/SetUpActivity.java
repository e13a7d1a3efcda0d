/*
 * Screen that only shows the set_up_sz layout, with no handlers or state of its own.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;

import com.selvalio.Base.BaseActivity;

public class SetUpActivity extends BaseActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_sz);
	}
}
