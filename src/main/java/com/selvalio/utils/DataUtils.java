/*
 * Calendar arithmetic for a month-grid view: the weekday of a given date, the number of days in a
 * month, and the count of grid cells needed when weeks start on Sunday. Each call builds a fresh
 * Calendar and clears it, so results depend only on the year, month and day passed in.
 */
package com.selvalio.utils;

import java.util.Calendar;

/**
 * 日历计算。month 为 0~11（与 Calendar.MONTH 相同），星期为 Calendar.DAY_OF_WEEK（周日为 1）。
 */
public class DataUtils {

	private DataUtils() {
	}

	/**
	 * 该月 1 号是星期几
	 */
	public static int firstdayofweek(int year, int month) {
		return enddayofweek(year, month, 1);
	}

	/**
	 * 该月的天数
	 */
	public static int itemdata(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time and other fields, so only the year, month and day that
		// are set affect the result.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 该月第 day 天是星期几
	 */
	public static int enddayofweek(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 日历格子总数：从周日开始按整周排列，能放下该月所有日期的最少格子数
	 */
	public static int gridviewitems(int year, int month) {
		int cells = firstdayofweek(year, month) - 1 + itemdata(year, month);
		// A month starting on Wednesday (4) needs 3 leading cells; with 31 days that gives 34,
		// which rounds up to 35 cells, five full weeks.
		return (cells + 6) / 7 * 7;
	}

}
