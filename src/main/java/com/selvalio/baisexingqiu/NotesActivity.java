/*
 * Shows the text passed in the "notes" extra and offers two button handlers. ReChoose opens
 * AddMsgActivity and forwards patwanttime and pattarget. Sure closes the screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;

public class NotesActivity extends BaseActivity{
	private TextView notes;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes);
      initView();
	}

	private void initView() {
		notes = $(R.id.notes);
		
		setUpView();
		
	}

	private void setUpView() {
		String notestr = getIntent().getStringExtra("notes");
        // Without a "notes" extra the TextView keeps its layout text.
        if(notestr!=null){
        	notes.setText(notestr);
        }
	}
	
	/**
	 * ReChoose does not finish this activity, so it stays beneath AddMsgActivity in the back
	 * stack.
	 */
	public void ReChoose(View v){
		startActivity(new Intent(this, AddMsgActivity.class)
		.putExtra("patwanttime", getIntent().getStringExtra("patwanttime"))
		.putExtra("pattarget", getIntent().getStringExtra("pattarget")));
	}
	
	public void Sure(View v){
		finish();
	}

	
	
	
}
