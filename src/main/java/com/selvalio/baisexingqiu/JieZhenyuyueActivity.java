/*
 * Shows an appointment screen where a calendar fragment and a receive-inquiry fragment share one
 * container and only one is visible at a time. Tapping the calendar bar or the date bar swaps
 * which fragment is shown, and updateStatus flips the colours of both bars. The left and right
 * arrows step a zero-based month index, rolling the year over at the ends. Each step updates the
 * month label from the Chinese month-name list and passes the year and month to the registered
 * MounthListener. onCreate seeds year, month and day from the current date and must fill the name
 * lists through initDta before it sets the label.
 */
package com.selvalio.baisexingqiu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenex.fragment.CalendarFragment;
import com.garvenex.fragment.FragmentReceiveInquiry;
import com.selvalio.Base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * 接诊预约界面
 */
public class JieZhenyuyueActivity extends BaseActivity implements View.OnClickListener {
	private TextView jiezhen,zhuanzhen,startData,day,tixing, title;
	private LinearLayout lcalendar,date;
	private ImageView zou,you,fanhui;
	/**
	 * False means the date bar and the receive fragment are active; true means the calendar bar
	 * and the calendar fragment are active.
	 */
	private Boolean isLeftSelected = false;
	private FragmentReceiveInquiry receiveFragment;
	private CalendarFragment calendarFragment;
	ArrayList<String> arrayList = new ArrayList<String>();
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Zero-based month index from 0 to 11, the same convention as Calendar.MONTH, used directly as
	 * an index into arrayList.
	 */
	private int count=0;
	private int year=2015;
	/**
	 * Receives every month change made with the arrow buttons; it is assigned through
	 * setMounthListener.
	 */
	private MounthListener mounthListener;
	private int currentDay = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jie_zhenyuyue);
		jiezhen = (TextView) findViewById(R.id.yuyue_jiezhen);
		zhuanzhen = (TextView) findViewById(R.id.yuyue_zhuanzhen);
		lcalendar = (LinearLayout) findViewById(R.id.yuyue_calendar);
		date = (LinearLayout) findViewById(R.id.yuyue_date);
		zou = (ImageView) findViewById(R.id.yuyue_zou);
		you = (ImageView) findViewById(R.id.yuyue_you);
		startData = (TextView) findViewById(R.id.yuyue_data);
		day = (TextView) findViewById(R.id.yuyue_day);
		tixing = (TextView) findViewById(R.id.yuyue_tixing);
		fanhui = (ImageView)findViewById(R.id.yuyue_fanhui);

		jiezhen.setOnClickListener(this);
		zhuanzhen.setOnClickListener(this);
		lcalendar.setOnClickListener(this);
		date.setOnClickListener(this);
		zou.setOnClickListener(this);
		you.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		title = $(R.id.title);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March gives 2, which selects "三月" from arrayList.
		count = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		day.setText(String.valueOf(currentDay));
		initfrag();
		initDta();
		// This works only after initDta, because arrayList is empty before it runs.
		startData.setText(arrayList.get(count));

	}



	/**
	 * When the activity is recreated, the fragments are found again by tag and the calendar is
	 * re-hidden. Otherwise both are created, the calendar gets year and month arguments, and both
	 * are added under the tags "receive" and "calendar".
	 */
	private void initfrag() {
		if (!isFinishing()){
			calendarFragment = (CalendarFragment) getSupportFragmentManager().findFragmentByTag("calendar");
			receiveFragment = (FragmentReceiveInquiry) getSupportFragmentManager().findFragmentByTag("receive");
			if (calendarFragment != null && receiveFragment != null) {
				getSupportFragmentManager().beginTransaction().hide(calendarFragment).show(receiveFragment).commitAllowingStateLoss();
				return;
			}
			calendarFragment = new CalendarFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("year", year);
			bundle.putInt("month", count);
			calendarFragment.setArguments(bundle);
			receiveFragment = FragmentReceiveInquiry.getInstance(null);
			getSupportFragmentManager().beginTransaction()
			.add(R.id.yuyue_container, receiveFragment, "receive")
			.commitAllowingStateLoss();
			getSupportFragmentManager().beginTransaction().
			add(R.id.yuyue_container, calendarFragment, "calendar")
			.commitAllowingStateLoss();
			// Hiding the calendar in its own transaction leaves the receive fragment visible at
			// start, which matches isLeftSelected being false.
			getSupportFragmentManager().beginTransaction().hide(calendarFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		// A transaction is started for every click, but only the two bar cases commit it.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.yuyue_jiezhen:
			openActivity(AdmissionsActivity.class);
			break;
		case R.id.yuyue_zhuanzhen:
			openActivity(ReferralActivity.class);
			break;
		case R.id.yuyue_fanhui:
			finish();
			break;
		case R.id.yuyue_calendar:
			isLeftSelected = true;
			updateStatus();
			// Makes sure both fragment references are non-null before they are hidden or shown.
			checkNull();
			t.hide(receiveFragment);
			t.show(calendarFragment);
			t.commitAllowingStateLoss();
			
			break;
		case R.id.yuyue_date:
			isLeftSelected = false;
			updateStatus();
			checkNull();
			t.hide(calendarFragment);
			t.show(receiveFragment);
			t.commitAllowingStateLoss();
			break;
		case R.id.yuyue_zou:
			// Going back from January wraps to December of the previous year: count 0 in 2016
			// becomes count 11 in 2015, and the label shows "十二月".
			if (count<=0) {
				count = 11;
				year = year - 1;
				startData.setText(arrayList.get(count));
				mounthListener.getMounth(year, count);
				
			}else {
				count--;
				startData.setText(arrayList.get(count));
				mounthListener.getMounth(year, count);
			}
			
			break;
		case R.id.yuyue_you:
			// Going forward from December (count 11) wraps to January (count 0) of the next year.
			if (count>=11) {
				count = 0;
				year = year + 1;
				startData.setText(arrayList.get(count));
				mounthListener.getMounth(year, count);
			}else {
				count ++;
				startData.setText(arrayList.get(count));
				mounthListener.getMounth(year, count);

			}
			
			break;
		default:
			break;
		}
	}
	//1.判断如果有空的则补齐空的
	private void checkNull() {
		// Recreates any fragment whose reference is null, using the same tags and arguments as
		// initfrag, with each one added in its own transaction.
		if(calendarFragment == null){
			calendarFragment = new CalendarFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("year", year);
			bundle.putInt("month", count);
			calendarFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
			.add(R.id.yuyue_container, calendarFragment, "calendar")
			.commitAllowingStateLoss();
			
		}
		if(receiveFragment == null){
			receiveFragment = FragmentReceiveInquiry.getInstance(null);
			getSupportFragmentManager().beginTransaction()
			.add(R.id.yuyue_container, receiveFragment, "receive")
			.commitAllowingStateLoss();
		}
	}

	//2.更新按钮的状态
	public  void updateStatus() {
		// In the date state the date bar gets the filled colour with white text, and the calendar
		// bar turns white with coloured text and coloured arrow icons. The calendar state inverts
		// every one of these.
		if (!isLeftSelected) {
			lcalendar.setBackgroundColor(Color.parseColor("#ffffff"));
			zou.setImageResource(R.drawable.zou);
			you.setImageResource(R.drawable.you);
			startData.setTextColor(Color.parseColor("#00CDCD"));
			title.setTextColor(Color.parseColor("#00CDCD"));
			date.setBackgroundColor(Color.parseColor("#00CDCD"));
			day.setTextColor(Color.parseColor("#ffffff"));
			tixing.setTextColor(Color.parseColor("#ffffff"));
		} else {
			lcalendar.setBackgroundColor(Color.parseColor("#00CDCD"));
			zou.setImageResource(R.drawable.whiteleft);
			you.setImageResource(R.drawable.whiteright);
			startData.setTextColor(Color.parseColor("#ffffff"));
			title.setTextColor(Color.parseColor("#ffffff"));
			date.setBackgroundColor(Color.parseColor("#ffffff"));
			day.setTextColor(Color.parseColor("#00CDCD"));
			tixing.setTextColor(Color.parseColor("#00CDCD"));
		}
	}

	/**
	 * Fills arrayList with twelve Chinese month names indexed by count, and list with the English
	 * names in the same order. A second call would append duplicates.
	 */
	private void initDta(){
		arrayList.add("一月");
		arrayList.add("二月");
		arrayList.add("三月");
		arrayList.add("四月");
		arrayList.add("五月");
		arrayList.add("六月");
		arrayList.add("七月");
		arrayList.add("八月");
		arrayList.add("九月");
		arrayList.add("十月");
		arrayList.add("十一月");
		arrayList.add("十二月");
		list.add("January");
		list.add("February");
		list.add("March");
		list.add("April");
		list.add("May");
		list.add("June");
		list.add("July");
		list.add("August");
		list.add("September");
		list.add("October");
		list.add("November");
		list.add("December");
	}
	/**
	 * Callback for month changes; the month argument is zero-based, as in count.
	 */
	public interface MounthListener{
		public void getMounth(int year,int mounth);
	}
	public void setMounthListener(MounthListener mounthListener) {
		this.mounthListener = mounthListener;
	}
}
