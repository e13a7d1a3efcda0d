/*
 * Lets the user enter a phone number, prefilled from the "phonetools" extra. On save the number is
 * checked against the phone_expression string resource. A valid number is stored with
 * SPUtils.setwhyphonenumber, Sz_IntercalateActivity is brought back to the front, and this screen
 * finishes. An empty or non-matching entry shows a toast and keeps focus on the input.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sz_Phone extends BaseActivity {
	private EditText xiug;
	private String phonetools;
	private TextView baos;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sz_phone);
		phonetools = getIntent().getStringExtra("phonetools");
		xiug = (EditText) findViewById(R.id.xiug);
		baos = (TextView) findViewById(R.id.baos);
		baos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish runs only when submit reports a successful save, so invalid input leaves
				// the user on this page.
				if (submit()) {
					finish();
				}
			}
		});
		
		
		if (phonetools != null){
			xiug.setText(phonetools);
		}
	}

	private boolean isroou = true;
	public String whyphonenumber;

	// 返回是否保存成功；输入有误时留在本页
	private boolean submit() {
		whyphonenumber = xiug.getText().toString();
		// matches() requires the whole text to fit the pattern, not just part of it.
		Pattern pattern = Pattern.compile(getString(R.string.phone_expression));
		Matcher matcher = pattern.matcher(whyphonenumber);
		if (whyphonenumber != null && !"".equals(whyphonenumber)) {
			if (!matcher.matches()) {
				UIHelper.showToast(Sz_Phone.this, "手机号输入不正确");
				xiug.requestFocus();
				return false;
			} else {
				SPUtils.setwhyphonenumber(Sz_Phone.this, whyphonenumber);

				Intent i = new Intent(Sz_Phone.this,
						Sz_IntercalateActivity.class);
				// CLEAR_TOP with SINGLE_TOP closes any activities above an existing
				// Sz_IntercalateActivity in the task and delivers this intent to that instance
				// instead of creating a new one.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				return true;
			}
		} else {
			UIHelper.showToast(Sz_Phone.this, "手机号不能为空");
			xiug.requestFocus();
			return false;
		}
	}

}
