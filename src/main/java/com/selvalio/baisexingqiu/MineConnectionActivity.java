/*
 * Shows two switchable tabs of contacts, first-degree and second-degree, each backed by a fragment
 * stacked in one container. onCreate wires every clickable view to onClick, then initfrag attaches
 * or reuses both fragments and leaves the first tab showing. Tab clicks hide one fragment and show
 * the other. The search and new-connection views open other screens, and the back image closes
 * this one. Counts reported through the OnCallBack methods are written into the tab labels.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvenex.fragment.MineOnceFragment;
import com.garvenex.fragment.MineTwceFragment;
import com.selvalio.Base.BaseActivity;

public class MineConnectionActivity extends BaseActivity implements View.OnClickListener, MineOnceFragment.OnCallBack {
    private TextView search;
    private RadioButton btn1;
    private RadioButton btn2;
    private FrameLayout frameLayout;
    private MineOnceFragment mineOnceFragment;
    private MineTwceFragment mineTwceFragment;
    private ImageView fanhui;
    private TextView newConnection;
    private String totalcnt, secfriendcnt, subjectcnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_connection);
        search = (TextView) findViewById(R.id.mine_search);
        btn1 = (RadioButton) findViewById(R.id.mine_btn1);
        btn2 = (RadioButton) findViewById(R.id.mine_btn2);
        frameLayout = (FrameLayout) findViewById(R.id.mine_frame);
        fanhui = (ImageView) findViewById(R.id.mine_fanhui);
        newConnection = (TextView) findViewById(R.id.mine_newconnection);

        search.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        newConnection.setOnClickListener(this);

        initfrag();
    }

    /**
     * One transaction is begun per click but committed only in the two tab branches.
     * commitAllowingStateLoss lets a tab switch go through even after the activity state has been
     * saved, at the cost of that change being lost on restore.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.mine_search:
                openActivity(MineSearchActivity.class);
                break;
            case R.id.mine_btn1:
                // checkNull runs first so both fragment fields are non-null before hide and show
                // use them.
                checkNull();
                t.hide(mineTwceFragment);
                t.show(mineOnceFragment);
                t.commitAllowingStateLoss();
                break;
            case R.id.mine_btn2:
                checkNull();
                t.hide(mineOnceFragment);
                t.show(mineTwceFragment);
                t.commitAllowingStateLoss();
                break;
            case R.id.mine_fanhui:
                finish();
                break;
            case R.id.mine_newconnection:
                openActivity(NewConnectionActivity.class);
                break;
        }
    }

    /**
     * Both fragments must come back from their tags together; if either is missing, two fresh ones
     * are built and added, twce before once. Showing once and hiding twce afterwards makes the
     * first tab visible whether the fragments were new or restored.
     */
    private void initfrag() {
        if (!isFinishing()) {
            // Fragments restored after recreation are kept instead of adding new ones.
            mineOnceFragment = (MineOnceFragment) getSupportFragmentManager().findFragmentByTag("once");
            mineTwceFragment = (MineTwceFragment) getSupportFragmentManager().findFragmentByTag("twce");
            if (mineOnceFragment == null || mineTwceFragment == null) {
                mineOnceFragment = new MineOnceFragment();
                mineTwceFragment = new MineTwceFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.mine_frame, mineTwceFragment, "twce").commitAllowingStateLoss();
                getSupportFragmentManager().beginTransaction().add(R.id.mine_frame, mineOnceFragment, "once").commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction().show(mineOnceFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().hide(mineTwceFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Creates any fragment field still null, so a tab switch never passes null to hide or show.
     */
    private void checkNull() {
        if (mineOnceFragment == null) {
            mineOnceFragment = new MineOnceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mine_frame, mineTwceFragment).commitAllowingStateLoss();
        }
        if (mineTwceFragment == null) {
            mineTwceFragment = new MineTwceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mine_frame, mineOnceFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Writes the reported count into the first tab label; for example, a totalcnt of "12" gives
     * 一度人脉(12).
     */
    @Override
    public void callback1(String totalcnt) {
        btn1.setText("一度人脉(" + totalcnt + ")");
    }

    @Override
    public void callback2(String secfriendcnt) {
        btn2.setText("二度人脉(" + secfriendcnt + ")");
    }

    /**
     * The subject count is accepted but not shown, since this screen has only two tabs.
     */
    @Override
    public void callback3(String subjectcnt) {
    }
}
