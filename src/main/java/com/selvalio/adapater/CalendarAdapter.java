package com.selvalio.adapater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalio.Bean.Appointmentlist;
import com.selvalio.Bean.MessageList;
import com.selvalio.baisexingqiu.ActivityDataReceive;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.DataUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Month grid for a GridView: leading and trailing cells are blanks, and the cells in between show
 * day numbers plus marks taken from the appointment and message lists.
 */
public class CalendarAdapter extends BaseAdapter{
	
	/**
	 * month is zero-based like Calendar.MONTH, and getView adds one before formatting it.
	 */
	private int year,month;
	private Context zContext;
	private List<Appointmentlist> appointmentlist;
	private List<MessageList> messagelist;


	
	public CalendarAdapter(int year,int month,Context zContext,List<Appointmentlist> appointmentlist,List<MessageList> messagelist){
		this.year=year;
		this.month=month;
		this.zContext=zContext;
		this.appointmentlist=appointmentlist;
		this.messagelist=messagelist;
	}
	
	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setAppointmentlist(List<Appointmentlist> appointmentlist) {
		this.appointmentlist = appointmentlist;
	}

	public void setMessagelist(List<MessageList> messagelist) {
		this.messagelist = messagelist;
	}



	//日历格子总数
	@Override
	public int getCount() {
		int counts=DataUtils.gridviewitems(year, month);
		return counts;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	


	/**
	 * Positions from startday to endday inclusive are day cells (type 1), and the rest are blanks
	 * (type 0). With 35 cells, firstDayOfWeek 4 and enddayofweek 3, cells 3 to 30 are days.
	 */
	@Override
	public int getItemViewType(int position) {
		int firstDayOfWeek =DataUtils.firstdayofweek(year,month);
		int startday=firstDayOfWeek-1;
		int gridviewitems = DataUtils.gridviewitems(year, month);
		int enddayofweek = DataUtils.enddayofweek(year,month,DataUtils.itemdata(year,month));
		int endday = gridviewitems - 7 + enddayofweek - 1;
		if(position>=startday&&position<=endday){
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * With two types, the GridView only hands back a recycled view that was inflated for the same
	 * type. A blank's holder has only day set.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		//确定每月第x天开始
		int firstDayOfWeek =DataUtils.firstdayofweek(year,month);
		int startday=firstDayOfWeek-1;
		int type=getItemViewType(position);
		//convertview的优化
		if(convertView==null){
			ViewHolder viewHolder=new ViewHolder();
			//类型为0说明是空白,1为日期
			switch (type) {
			case 0:	
				convertView=LayoutInflater.from(zContext).inflate(R.layout.gridview_item1, null);
				viewHolder.day=(TextView) convertView.findViewById(R.id.calendar_day1);
				break;

			case 1:
				convertView=LayoutInflater.from(zContext).inflate(R.layout.gridview_item, null);
				viewHolder.day=(TextView) convertView.findViewById(R.id.calendar_day);
				viewHolder.yue=(ImageView) convertView.findViewById(R.id.calendar_yue2);
				viewHolder.spot=(ImageView) convertView.findViewById(R.id.calendar_spot);
				viewHolder.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.calendar_relative);
				viewHolder.yue.setVisibility(View.GONE);
				viewHolder.spot.setVisibility(View.GONE);
				break;
				
			}
			convertView.setTag(viewHolder);
		}
		
		ViewHolder viewholder=(ViewHolder) convertView.getTag();
		
		if(type==1){
			
			for (int i = 0; i < appointmentlist.size(); i++) {
				final Appointmentlist appointmentlists = appointmentlist.get(i);
				final String num = appointmentlists.getNum();
				if ("1".equals(num)) {
					viewholder.yue.setVisibility(View.GONE);
				} else{
					viewholder.yue.setVisibility(View.GONE);
				}
			}
			
			for (int k = 0; k < messagelist.size(); k++) {
				final MessageList messagelists = messagelist.get(k);
				final String tag = messagelists.getTag();
				if ("1".equals(tag)) {
					viewholder.spot.setVisibility(View.GONE);
				} else {
					viewholder.spot.setVisibility(View.GONE);
				}
			}
			
			// Today's date is built with the same padding rules as currentDate below, so equals()
			// can match the two. Month index 2 and day 15 give "-03-15".
			Calendar c = Calendar.getInstance();
			final int iyear = c.get(Calendar.YEAR);
			final int imonth = c.get(Calendar.MONTH);
			final int iday = c.get(Calendar.DAY_OF_MONTH);
			final String currentTime;
			if (imonth + 1 <= 9 && iday > 9) {
				currentTime = String.valueOf(iyear) + "-0"
						+ String.valueOf(imonth + 1) + "-"
						+ String.valueOf(iday);
			} else if (imonth + 1 > 9 && iday <= 9) {
				currentTime = String.valueOf(iyear) + "-"
						+ String.valueOf(imonth + 1) + "-0"
						+ String.valueOf(iday);
			} else {
				currentTime = String.valueOf(iyear) + "-"
						+ String.valueOf(imonth + 1) + "-"
						+ String.valueOf(iday);
			}

			// Day numbers count from the first day cell. With startday 3, position 3 shows 1 and
			// position 9 shows 7.
			int currentday=position+1-startday;
			viewholder.day.setText(String.valueOf(currentday));
			//月份从0开始,需要加一
			int currentmonth=month+1;
			final String currentDate;
			
			if (currentmonth<=9&&currentday>9) {
				 currentDate=String.valueOf(year)+"-0"+String.valueOf(currentmonth)+"-"+String.valueOf(currentday);
			}else if (currentmonth>9&&currentday<=9) {
				 currentDate=String.valueOf(year)+"-"+String.valueOf(currentmonth)+"-0"+String.valueOf(currentday);
			}else {
				 currentDate=String.valueOf(year)+"-"+String.valueOf(currentmonth)+"-"+String.valueOf(currentday);
			}
			//根据日期改变背景
			
			if (currentDate.equals(currentTime)) {
				viewholder.yue.setImageResource(R.drawable.yue1);
				viewholder.relativeLayout.setBackgroundColor(Color.parseColor("#00CDCD"));
			} else {
				viewholder.relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			// A matching appointment shows the yue mark, and a click opens ActivityDataReceive
			// with TAG "0" and that date.
			for (int j = 0; j < appointmentlist.size(); j++) {
				final Appointmentlist appointmentlists = appointmentlist.get(j);
				String appmessagedate = appointmentlists.getMessagedate();
				final String num = appointmentlists.getNum();
				if (currentDate.equals(appmessagedate)) {
					viewholder.yue.setVisibility(View.VISIBLE);
					viewholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(zContext,ActivityDataReceive.class);
							intent.putExtra("appmessagedate", appmessagedate);
							intent.putExtra("TAG", "0");
							zContext.startActivity(intent);
							
						}
					});
				}
			}
			// This runs after the appointment loop, so on a day found in both lists the message
			// listener replaces the appointment one and TAG "1" is sent.
			for (int j = 0; j < messagelist.size(); j++) {
				final MessageList messagelists = messagelist.get(j);
				String messagedate = messagelists.getMessagedate();
				final String hasunread = messagelists.getHasunread();
				final String tag = messagelists.getTag();
				
				if (currentDate.equals(messagedate)) {
					viewholder.spot.setVisibility(View.VISIBLE);
					// Only "0" and "1" pick an image. Any other value leaves whatever image the
					// spot already had.
					if ("0".equals(hasunread)) {
						viewholder.spot.setImageResource(R.drawable.blackspot);
					}else if ("1".equals(hasunread)) {
						viewholder.spot.setImageResource(R.drawable.redspot);
					}
				final ViewHolder holder= viewholder;
										
					viewholder.relativeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {							
							// Marking the message read also updates the bean, so the next rebind
							// draws the black spot instead of the red one.
							if ("1".equals(hasunread)) {
								holder.spot.setImageResource(R.drawable.blackspot);
								messagelists.setHasunread("0");
							}
							Intent intent = new Intent(zContext,ActivityDataReceive.class);
							intent.putExtra("messagedate", messagedate);
							intent.putExtra("TAG","1");
							zContext.startActivity(intent);
						}
					});
					
				}
			}
			
		}
		return convertView;
	}
	
	class ViewHolder{
		
		TextView day;
		ImageView yue,spot;
		RelativeLayout relativeLayout;
		
	}

}
