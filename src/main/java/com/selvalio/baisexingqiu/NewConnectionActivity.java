/*
 * Holds two fragments, AddFriendFragment and InviteFragment, stacked in one FrameLayout. Two radio
 * buttons switch between them by hiding one and showing the other. initfrag reuses fragments found
 * by tag or adds both, and it leaves the invite fragment hidden so the add-friend view shows
 * first. The search row passes inviteFragment's list to NewSearchActivity, and the back image
 * finishes the screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.garvenex.fragment.AddFriendFragment;
import com.garvenex.fragment.InviteFragment;
import com.selvalio.Base.BaseActivity;

import java.util.ArrayList;

public class NewConnectionActivity extends BaseActivity implements View.OnClickListener {
	private ImageView fanhui;
	private RadioButton btn1, btn2;
	private FrameLayout frameLayout;
	private AddFriendFragment addFriendFragment;
	private InviteFragment inviteFragment;
	private LinearLayout search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_connection);
		fanhui = (ImageView) findViewById(R.id.new_mine_fanhui);
		btn1 = (RadioButton) findViewById(R.id.new_mine_btn1);
		btn2 = (RadioButton) findViewById(R.id.new_mine_btn2);
		frameLayout = (FrameLayout) findViewById(R.id.new_mine_frame);
		search = (LinearLayout) findViewById(R.id.new_mine_search);
		fanhui.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		search.setOnClickListener(this);
		initfrag();
	}

	@Override
	public void onClick(View view) {
		// A transaction is begun on every click, but only the two tab cases commit it.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		int id = view.getId();
		switch (id) {
		case R.id.new_mine_fanhui:
			finish();
			break;
		case R.id.new_mine_search:
			// inviteFragment is the instance initfrag found or created, so the list comes from the
			// fragment currently in the frame.
			ArrayList<String> list = inviteFragment.getlist();
			Intent intent = new Intent(this, NewSearchActivity.class);
			intent.putStringArrayListExtra("list", list);
			startActivity(intent);

			break;
		case R.id.new_mine_btn1:
			// checkNull adds any missing fragment first, so hide and show always get non-null
			// fragments.
			checkNull();
			t.hide(inviteFragment);
			t.show(addFriendFragment);
			// commitAllowingStateLoss lets the switch go through even after state is saved. The
			// cost is that this change may not survive a restore.
			t.commitAllowingStateLoss();
			break;
		case R.id.new_mine_btn2:
			checkNull();
			t.hide(addFriendFragment);
			t.show(inviteFragment);
			t.commitAllowingStateLoss();
			break;

		default:
			break;
		}
	}

	
	private void initfrag() {
		if (!this.isFinishing()) {
			addFriendFragment = (AddFriendFragment) getSupportFragmentManager().findFragmentByTag("addFriend");
			inviteFragment = (InviteFragment) getSupportFragmentManager().findFragmentByTag("invite");
			// When both tagged fragments survive, as after recreation, they are reused so that
			// nothing is added twice. If only one is found, both are created again.
			if (addFriendFragment != null && inviteFragment != null) {
				return;
			}
			addFriendFragment = new AddFriendFragment();
			inviteFragment = new InviteFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.new_mine_frame, inviteFragment, "invite")
					.commitAllowingStateLoss();
			getSupportFragmentManager().beginTransaction().add(R.id.new_mine_frame, addFriendFragment, "addFriend")
					.commitAllowingStateLoss();
			// Hiding the invite fragment leaves only the add-friend fragment visible on first
			// display.
			getSupportFragmentManager().beginTransaction().hide(inviteFragment).commitAllowingStateLoss();
		}
	}
	
	private void checkNull() {
		if (addFriendFragment == null) {
			addFriendFragment = new AddFriendFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.new_mine_frame, addFriendFragment, "addFriend")
					.commitAllowingStateLoss();
		}
		if (inviteFragment == null) {
			inviteFragment = new InviteFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.new_mine_frame, inviteFragment, "invite")
					.commitAllowingStateLoss();
		}
	}
	
}
