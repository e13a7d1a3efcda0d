/*
 * Shows one month of a calendar grid with the doctor's appointments and messages. onCreate reads
 * the starting year and month from the arguments. onCreateView then posts the account name, id and
 * token to the appointment service, and on success initData builds a CalendarAdapter from the
 * returned lists. The host JieZhenyuyueActivity keeps this fragment as its month listener, so
 * later getMounth calls change the adapter's year and month and redraw the grid without a new
 * request.
 */
package com.garvenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.Bean.Appointment;
import com.selvalio.Bean.Appointmentlist;
import com.selvalio.Bean.MessageList;
import com.selvalio.adapater.CalendarAdapter;
import com.selvalio.baisexingqiu.JieZhenyuyueActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragment extends Fragment implements JieZhenyuyueActivity.MounthListener {

	private GridView gridView;
	private CalendarAdapter calendarAdapter;
	private int month;
	private int year;
	
	/**
	 * init fills this list only when it is empty, so recreating the view does not add the twelve
	 * month names twice.
	 */
	private List<String> list = new ArrayList<String>();
	private List<Appointmentlist> appointmentlist =  null;
	private List<MessageList> messagelist = null;
	
	private String accountname;
	private String token;
	private String doctorid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle =  getArguments();
		// Without arguments, year and month stay 0 until getMounth sets them.
		if(bundle != null){
			year = bundle.getInt("year");
			month = bundle.getInt("month");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calendar, container, false);
		
		gridView = (GridView) view.findViewById(R.id.gridView_calendar);
		accountname = SPUtils.getaccountname(getActivity());
		token = SPUtils.gettoken(getActivity());
		doctorid = SPUtils.getid(getActivity());
		
		init();
		getData();
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((JieZhenyuyueActivity)getActivity()).setMounthListener(this);
	}

	/**
	 * Runs only after a successful response, so the grid has no adapter until the data arrives.
	 */
	private void initData(){
		calendarAdapter = new CalendarAdapter(year, month, getActivity(),appointmentlist,messagelist);
		gridView.setAdapter(calendarAdapter);
	} 
	
	private void init() {
		if(list.isEmpty()){
			list.add("一月");
			list.add("二月");
			list.add("三月");
			list.add("四月");
			list.add("五月");
			list.add("六月");
			list.add("七月");
			list.add("八月");
			list.add("九月");
			list.add("十月");
			list.add("十一月");
			list.add("十二月");
		}
	}
	
	@Override
	public void getMounth(int year, int m) {
		this.year = year;
		this.month = m;
		// Before the data arrives the adapter is null and only the fields change; initData later
		// reads them, so the grid opens on the latest month.
		if(calendarAdapter != null){
			calendarAdapter.setMonth(m);
			calendarAdapter.setYear(year);
			calendarAdapter.notifyDataSetChanged();
		}
	}
	
	//获取后台数据
	private void getData(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = getRquestParams();
		String url = "http://service.example:8082/app/ord/getappointmentlist";
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// The request can finish after the fragment is detached; getActivity is then null,
				// and returning skips the toast.
				if(getActivity() == null){
					return;
				}
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(getActivity() == null){
					return;
				}
				String result = responseInfo.result;
				
				if(!TextUtils.isEmpty(result)){
					
					Appointment appointment = JSONObject.parseObject(result, Appointment.class);
					String code = appointment.getCode();
					String message = appointment.getMessage();
					
					// On code "0", every appointment's num and every message's tag is set to "0"
					// before the adapter receives the lists.
					if("0".equals(code)){
						appointmentlist = appointment.getAppointmentlist();
						for (int i = 0; i < appointmentlist.size(); i++) {
							appointmentlist.get(i).setNum("0");
						}
						messagelist = appointment.getMessagelist();
						for (int i = 0; i < messagelist.size(); i++) {
							MessageList mess = messagelist.get(i);
							String isread = mess.getIsread();
							mess.setTag("0");
						}
						
						initData();
					}else {
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * The three session values are sent as POST body fields.
	 */
	private RequestParams getRquestParams() {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("accountname", accountname);
		params.addBodyParameter("doctorid", doctorid);
		params.addBodyParameter("token", token);
		
		return params;
	}

}
