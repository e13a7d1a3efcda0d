/*
 * Lists the doctor's saved appointment places of one kind, chosen by the intent's "type" extra (1,
 * 2 or 3), and lets the user pick a date and time for a place before opening PatientPlanActivity.
 * onResume fetches the list through MeAPI each time, so places added or edited in
 * EditPlaceActivity show up on return. When AdapterChoosePlace calls choose, it builds a dialog
 * with month, day, hour and minute wheels, and moving the month wheel calls updateDays to refill
 * the day wheel. The wheel arrays, calendar, curYear, curMonth, curDay and index are shared by
 * choose, updateDays and the confirm handler, so choose has to run before the other two.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Outpatient;
import com.selvalio.adapater.AdapterChoosePlace;
import com.selvalio.adapater.AdapterChoosePlace.SelectItemDataListener;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetOutpatientRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetOutpatientResponse;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.StringUtil;
import com.fenbetec.OnWheelChangedListener;
import com.fenbetec.StrericWheelAdapter;
import com.fenbetec.WheelView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 约诊地点选择页面
 * 
 */
public class ChoosePlaceActivity extends BaseActivity implements SelectItemDataListener, OnWheelChangedListener {
	/**
	 * Backs the list view; cleared and refilled on every successful fetch.
	 */
	private ArrayList<Outpatient> list = new ArrayList<Outpatient>();
	private AdapterChoosePlace choosePlaceAdapter;
	private ListView listView;
	private String accountname, token, doctorid;
	private TextView noresult;
	private TextView title;
	private TextView weekTv, ampmTv;
	private TextView hint;
	private Calendar calendar;
	private WheelView monthWheel, dayWheel, hourWheel, minuteWheel;
	private StrericWheelAdapter monthAdapter, dayAdapter;
	/**
	 * Static and shared by choose, updateDays and the wheel adapters; refilled each time the
	 * picker opens.
	 */
	public static String[] monthContent = null;// 要展示的月数量

	public static String[] dayContent = null;// 要展示的天数量
	public static String[] hourContent = null;// 要展示的小时数
	public static String[] minuteContent = null;// 要展示的分钟数量
	/**
	 * Today's year, 1-based month and day, captured in choose and reused by updateDays and the
	 * confirm handler.
	 */
	private int curYear,curMonth,curDay;
	/**
	 * Position of the place whose picker is open; updateDays reads its weekday through it.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_place);
		listView = (ListView) findViewById(R.id.place_listview);
		title=(TextView) $(R.id.title);
		noresult=(TextView) $(R.id.noresult);
		// Type 1, 2 and 3 pick the title and the empty-list message; any other value keeps the
		// layout's defaults.
		if (getIntent().getIntExtra("type", 0) == 1) {
			title.setText("约在门诊");
			noresult.setText("暂无门诊信息，点击右上角添加");
		}
		else if (getIntent().getIntExtra("type", 0) == 2) {
			title.setText("约在病房");
			noresult.setText("暂无病房信息，点击右上角添加");
		}
		else if (getIntent().getIntExtra("type", 0) == 3) {
			title.setText("约在非医疗机构");
			noresult.setText("暂无非医疗机构信息，点击右上角添加");
		}
		
		hint=(TextView) $(R.id.hint);
		String hintstr="患者本次看诊目标："+CommonUtil.getNotNullStr2(getIntent().getStringExtra("pattarget"))+
				" ， 期望时间："+CommonUtil.getNotNullStr2(getIntent().getStringExtra("patwanttime"));
		hint.setText(hintstr);
		accountname = SPUtils.getaccountname(ChoosePlaceActivity.this);
		token = SPUtils.gettoken(ChoosePlaceActivity.this);
		doctorid = SPUtils.getid(ChoosePlaceActivity.this);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // Tapping a row opens the place for editing, passing the same type so the editor
				 // matches this list.
				 startActivity(new Intent(ChoosePlaceActivity.this, EditPlaceActivity.class).putExtra("item", list.get(position)).putExtra("type", getIntent().getIntExtra("type", 0)));

			}
		});
		initContent();
	}

	/**
	 * 初始化要选择的数量
	 */
	private void initContent() {
		// Only allocated here; choose fills the three month labels each time the picker opens.
		monthContent = new String[3];
		
			monthAdapter = new StrericWheelAdapter(monthContent);

		hourContent = new String[24];
		for (int i = 0; i < 24; i++) {
			// Labels are zero-padded to three characters, e.g. 7 gives "7点" and then "07点", while
			// 13 gives "13点" unchanged.
			hourContent[i] = String.valueOf(i + "点");
			if (hourContent[i].length() < 3) {
				hourContent[i] = "0" + hourContent[i];
			}
		}
		minuteContent = new String[4];
		for (int i = 0; i < 4; i++) {
			// Four quarter-hour steps: "00分", "15分", "30分", "45分"; only 0 needs the padding.
			minuteContent[i] = i * 15 + "分";
			if (minuteContent[i].length() < 3) {
				minuteContent[i] = "0" + minuteContent[i];
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume rather than onCreate refreshes the list after returning from
		// EditPlaceActivity.
		initData();
	}

	private void initData() {
		MeAPI.getOutpatientlist(new HTTPHandler() {

			@Override
			public void onFinish(BaseResponse response) {
				GetOutpatientResponse mresponse = (GetOutpatientResponse) response;
				if (response.isOK()) {
					list.clear();
					list.addAll(mresponse.getOutpatientlist());
					// A new adapter is built for each response, and this activity is handed in as
					// its selection listener.
					choosePlaceAdapter = new AdapterChoosePlace(list, ChoosePlaceActivity.this, getIntent().getIntExtra("type", 0));
					listView.setAdapter(choosePlaceAdapter);
					if(list.size()==0)
					{
						noresult.setVisibility(View.VISIBLE);
					}
						else
					{
						noresult.setVisibility(View.GONE);
					}
				} else {
					// On failure the previous list and the empty-state visibility are left
					// unchanged.
					showMsg(mresponse.getMessage());
				}

			}
		}, new GetOutpatientRequest(accountname, doctorid, token, getIntent().getIntExtra("type", 0) + ""));
	}

	public void ToAddPlace(View v) {
		 // The "create" flag opens EditPlaceActivity for a new place of the current type.
		 startActivity(new Intent(ChoosePlaceActivity.this, EditPlaceActivity.class).putExtra("create", true).putExtra("type", getIntent().getIntExtra("type", 0)));
	}

	@Override
	public void choose(final int position) {
		index=position;
		if (getIntent().getIntExtra("type", 0) == 1) {
			// Type-1 places without a building name are rejected before any dialog is built.
			if (list.get(position).getBuildingname() == null) {
				showMsg("信息不完整，请重新编辑后选择");
				return;
			}
		}
			View addView1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rectime_picker, null);
			weekTv=(TextView) addView1.findViewById(R.id.weekTv);
			ampmTv=(TextView) addView1.findViewById(R.id.ampmTv);
			if (getIntent().getIntExtra("type", 0) == 1) {
				try {
					// For type 1 the place's weekday number is shown as a week label; an
					// unparsable value leaves the label empty.
					weekTv.setText(CommonUtil.getWeek(Integer.parseInt(list.get(position).getWeekDay())));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					weekTv.setText("");
				}
			}
			
			
			calendar = Calendar.getInstance();
			curYear=calendar.get(Calendar.YEAR);
			curMonth = calendar.get(Calendar.MONTH) + 1;
			for (int i = 0; i < 3; i++) {
				// Covers this month and the next two, wrapping past December: with curMonth 12, i
				// = 0, 1, 2 give 12, 1 and 2.
				monthContent[i] = (curMonth + i - 1) % 12 + 1 + "月";
				if (monthContent[i].length() < 2) {
					monthContent[i] = "0" + monthContent[i];
				}
			}
			
			curDay = calendar.get(Calendar.DAY_OF_MONTH);
			// tempcalendar is the same object as calendar, so moving it here also moves the
			// calendar read below for hour and minute.
			Calendar tempcalendar = calendar;

			List<String> daydate = new ArrayList<String>();
			if (getIntent().getIntExtra("type", 0) == 1) {
				try {
				// For type 1 only days from today to month end that fall on the place's weekday
				// are offered; an unparsable weekday leaves the list with whatever was added
				// before the exception.
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-curDay; i++) {
					tempcalendar.set(curYear, curMonth-1, curDay);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					if (tempcalendar.get(Calendar.DAY_OF_WEEK) == CommonUtil.getWeekInCalander(Integer.parseInt(list.get(position).getWeekDay()))) {
						daydate.add(tempcalendar.get(Calendar.DAY_OF_MONTH) + "日");
					}
				}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else
			{
				// Other types offer every day from today through the end of the month.
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-curDay; i++) {
					tempcalendar.set(curYear, curMonth-1, curDay);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					daydate.add(tempcalendar.get(Calendar.DAY_OF_MONTH) + "日");
				}
			}

			dayContent = new String[daydate.size()];
			// The adapter is created before dayContent is filled; the loop below writes into that
			// same array.
			dayAdapter = new StrericWheelAdapter(dayContent);
			for (int i = 0; i < daydate.size(); i++) {
				dayContent[i] = daydate.get(i);
			}

			int curHour = calendar.get(Calendar.HOUR_OF_DAY);
			int curMinute = calendar.get(Calendar.MINUTE);
			monthWheel = (WheelView) addView1.findViewById(R.id.monthwheel);
			dayWheel = (WheelView) addView1.findViewById(R.id.daywheel);
			hourWheel = (WheelView) addView1.findViewById(R.id.hourwheel);
			minuteWheel = (WheelView) addView1.findViewById(R.id.minutewheel);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(addView1);

			monthWheel.setAdapter(monthAdapter);
			monthWheel.setCurrentItem(0);
			monthWheel.setCyclic(false);
			monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
			monthWheel.addChangingListener(this);

			dayWheel.setAdapter(dayAdapter);
			dayWheel.setCurrentItem(0);
			dayWheel.setCyclic(false);
			dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

			hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
			// The hour starts at the current hour, then a half-day code of 0 or 1 moves it to 7 or
			// 12.
			hourWheel.setCurrentItem(curHour);
			try {
				if(Integer.parseInt(list.get(position).getAmpm())==0){
					hourWheel.setCurrentItem(7);
					}else if(Integer.parseInt(list.get(position).getAmpm())==1) {
						hourWheel.setCurrentItem(12);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			hourWheel.setCyclic(true);
			hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

			minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
			// Rounds the current minute down to a quarter hour: minute 47 gives 47 / 15 = 3, i.e.
			// "45分".
			minuteWheel.setCurrentItem(curMinute / 15);
			minuteWheel.setCyclic(true);
			minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					StringBuffer sb = new StringBuffer();
					// A month past December belongs to the next year.
					sb.append(curYear + (curMonth - 1 + monthWheel.getCurrentItem()) / 12 + "年");
					
					int i1 =0,i2=0;
					String[] stryue=monthWheel.getCurrentItemValue().split("月");
					String[] strri=null;
					try {
						strri=dayWheel.getCurrentItemValue().split("日");
					} catch (Exception e) {
						e.printStackTrace();
						showMsg("请选择正确日期");
						return;
					}
					i1=Integer.parseInt(stryue[0]);
					i2=Integer.parseInt(strri[0]);
					// Each branch pads a single-digit month or day with "0", so month 3 and day 25
					// give "03月25日" and the string keeps fixed offsets.
					if(i1<=9&&i2>9){
						sb.append( "0" +monthWheel.getCurrentItemValue());
						sb.append(dayWheel.getCurrentItemValue());
					}
					else if(i2<=9&&i1>9){
						sb.append(monthWheel.getCurrentItemValue());
						sb.append( "0" +dayWheel.getCurrentItemValue());
						
					}
					else if(i1<=9&&i2<=9){
						sb.append( "0" +monthWheel.getCurrentItemValue());
						sb.append( "0" +dayWheel.getCurrentItemValue());
					}
					else {
						sb.append(monthWheel.getCurrentItemValue());
						sb.append(dayWheel.getCurrentItemValue());
					}
					 // Removing "点" and "分" leaves "HH:mm" after the day, so the full string is
					 // year(4) 年 MM 月 dd 日 HH:mm.
					 sb.append(hourWheel.getCurrentItemValue().replace("点", ""))
					.append(":")
					.append(minuteWheel.getCurrentItemValue().replace("分", ""));
					try {
						String time=sb.toString();
						// The substrings depend on those fixed offsets: year 0-4, month 5-7, day
						// 8-10, hour 11-13 and minute from 14.
						String year=time.substring(0,4);
						String mouth=time.substring(5,7);
						String day=time.substring(8,10);
						String hour=time.substring(11,13);
						String minte=time.substring(14);
						// Rebuilt as "yyyy-MM-dd HH:mm:00" for StringUtil.convertToDatetime.
						String datetime=year+"-"+mouth+"-"+day+" "+hour+":"+minte+":"+"00";
						// A time already past stops here with a message, and no planning screen is
						// opened.
						if (new Date().after(StringUtil.convertToDatetime(datetime))) {
							ChoosePlaceActivity.this.showMsg("请选择一个未来日期");
							return;
						}
							
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The place and the original "年月日" time string are handed to
					// PatientPlanActivity.
					ChoosePlaceActivity.this.startActivity(new Intent(ChoosePlaceActivity.this, PatientPlanActivity.class).putExtra("item", list.get(position)).putExtra("time",
							sb.toString()));
					dialog.cancel();
				}
			});
			builder.show();
		}
	

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only month-wheel changes rebuild the day list; a bad weekday value is caught so the
		// picker stays open.
		if (wheel == monthWheel) {
			try {
				updateDays();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取day数量
	 */
	private void updateDays() {
		// Aliases the shared calendar, so every set and add below changes calendar itself.
		Calendar tempcalendar = calendar;
		
		// Item 0 is the current month, so days start at today rather than day 1.
		if (monthWheel.getCurrentItem() == 0) {
			tempcalendar.set(curYear, curMonth-1, curDay);
			List<String> daydate = new ArrayList<String>();
			if (getIntent().getIntExtra("type", 0) == 1) {
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-curDay; i++) {
					tempcalendar.set(curYear, curMonth-1, curDay);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					if (tempcalendar.get(Calendar.DAY_OF_WEEK) == CommonUtil.getWeekInCalander(Integer.parseInt(list.get(index).getWeekDay()))) {
						daydate.add(tempcalendar.get(Calendar.DAY_OF_MONTH) + "日");
					}
				}
			}
			else
			{
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-curDay; i++) {
					tempcalendar.set(curYear, curMonth-1, curDay);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					daydate.add(tempcalendar.get(Calendar.DAY_OF_MONTH) + "日");
				}
			}
			dayContent = new String[daydate.size()];
			for (int i = 0; i < daydate.size(); i++) {
				dayContent[i] = daydate.get(i);
			}

			dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
			dayWheel.setCurrentItem(0);
		} else if (monthWheel.getCurrentItem() == 1) {
			List<String> daydate = new ArrayList<String>();
			if (getIntent().getIntExtra("type", 0) == 1) {
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-1; i++) {
					// Calendar months are zero-based, so curMonth (1-based) here means the next
					// month; lenient rollover turns month 12 into January of the next year.
					tempcalendar.set(curYear, curMonth, 1);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					// As in choose, type 1 keeps only days on the place's weekday.
					if (tempcalendar.get(Calendar.DAY_OF_WEEK) == CommonUtil.getWeekInCalander(Integer.parseInt(list.get(index).getWeekDay()))) {
						daydate.add(tempcalendar.get(Calendar.DAY_OF_MONTH) + "日");
					}
				}
			}
			else
			{
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-1; i++) {
					tempcalendar.set(curYear, curMonth, 1);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					// Reads calendar, which is the same object as tempcalendar, so this is the day
					// just moved to.
					daydate.add( calendar.get(Calendar.DAY_OF_MONTH) + "日");
				}
			}

			dayContent = new String[daydate.size()];
			for (int i = 0; i < daydate.size(); i++) {
				dayContent[i] = daydate.get(i);
			}
			dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
			dayWheel.setCurrentItem(0);
		} else if (monthWheel.getCurrentItem() == 2) {
			List<String> daydate = new ArrayList<String>();
			if (getIntent().getIntExtra("type", 0) == 1) {
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-1; i++) {
					// curMonth + 1 selects the month after next, again relying on lenient rollover
					// across the year end.
					tempcalendar.set(curYear, curMonth+1, 1);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					if (tempcalendar.get(Calendar.DAY_OF_WEEK) == CommonUtil.getWeekInCalander(Integer.parseInt(list.get(index).getWeekDay()))) {
						daydate.add(tempcalendar.get(Calendar.DAY_OF_MONTH) + "日");
					}
				}
			}
			else
			{
				for (int i = 0; i <= tempcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-1; i++) {
					tempcalendar.set(curYear, curMonth+1, 1);
					tempcalendar.add(Calendar.DAY_OF_MONTH, i);
					daydate.add( tempcalendar.get(Calendar.DAY_OF_MONTH) + "日");
				}
			}
			
			dayContent = new String[daydate.size()];
			for (int i = 0; i < daydate.size(); i++) {
				dayContent[i] = daydate.get(i);
			}
			dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
			// Every refill resets the day wheel to its first entry.
			dayWheel.setCurrentItem(0);
		} 
	}
}
