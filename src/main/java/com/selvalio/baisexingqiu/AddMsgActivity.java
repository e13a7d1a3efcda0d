/*
 * Builds a note from the checked boxes and the two text fields and starts ReceiveStep with it as
 * the "notes" extra. The fourth box also shows or hides its own text field, whose text is used
 * only when that box is checked.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.selvalio.Base.BaseActivity;

public class AddMsgActivity extends BaseActivity {

	private CheckBox cb1, cb2, cb3, cb4;
	private EditText report_message;
	private EditText sure_message;
	private String reportstr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmsg);
		initView();
		initlistener();
	}

	private void initView() {
		sure_message = (EditText) $(R.id.sure_message);
		report_message = (EditText) $(R.id.report_message);
		cb1 = (CheckBox) $(R.id.cb1);
		cb2 = (CheckBox) $(R.id.cb2);
		cb3 = (CheckBox) $(R.id.cb3);
		cb4 = (CheckBox) $(R.id.cb4);
		// The fourth box's label is read once here and later used as the prefix for the typed
		// report text.
		reportstr = cb4.getText().toString();

	}

	private void initlistener() {

		cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					report_message.setVisibility(View.VISIBLE);
				} else {
					report_message.setVisibility(View.GONE);
				}

			}
		});

	}

	/**
	 * Takes a View, the signature used for layout onClick handlers. The notes are built at the
	 * moment of the click.
	 */
	public void toSureReceive(View v) {
		startActivity(new Intent(this, ReceiveStep.class).putExtra("notes",getNotes()));
	}

	/**
	 * Joins parts in box order, each ending with "。". For example, with boxes 1 and 4 checked and
	 * " abc " typed, the result is label1 + "。" + label4 + "abc" + "。". With nothing checked and a
	 * blank confirm field, the result is the empty string.
	 */
	private String getNotes(){
		String notes = "";
		if (cb1.isChecked()){
			notes += cb1.getText().toString() + "。";
		}
		if (cb2.isChecked()){
			notes += cb2.getText().toString() + "。";
		}
		if (cb3.isChecked()){
			notes += cb3.getText().toString() + "。";
		}
		if (cb4.isChecked()){
			notes += reportstr + report_message.getText().toString().trim() +"。";
		}
		// Blankness is tested on the trimmed text, but the untrimmed text is what gets appended.
		if (!"".equals(sure_message.getText().toString().trim())){
			notes += sure_message.getText().toString() + "。";
		}

		return notes;
	}
}
