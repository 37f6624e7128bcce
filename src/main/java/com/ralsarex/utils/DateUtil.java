/*
 * Date arithmetic on day strings (yyyyMMdd) and month strings (yyyyMM): a string is parsed into a
 * Calendar, shifted by one field and formatted back. In getStartDate and getTargetCalendar, a
 * length over 6 means day handling and anything else means month handling. A string that does not
 * parse becomes an IllegalArgumentException carrying that string.
 */
package com.ralsarex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：日期串为yyyyMMdd(日)或yyyyMM(月)
 */
public class DateUtil {

	private static DateUtil instance = null;

	public static DateUtil getInstance() {
		if (instance == null) {
			instance = new DateUtil();
		}
		return instance;
	}

	/**
	 * 今天，按format格式
	 */
	public String getToday(String format) {
		return formatTime(format, System.currentTimeMillis());
	}

	public String formatTime(String format, long time) {
		// A new SimpleDateFormat is built on each call because that class keeps mutable parse
		// state and is not thread-safe.
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
	}

	/**
	 * date的前一天
	 */
	public String getYesterday(String date, String format) {
		return addTo(date, format, Calendar.DAY_OF_MONTH, -1);
	}

	/**
	 * date的上一个月
	 */
	public String getLastMonthDate(String date, String format) {
		return addTo(date, format, Calendar.MONTH, -1);
	}

	private String addTo(String date, String format, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(date, format));
		// Calendar.add carries into larger fields, so a day back from 20240301 gives 20240229 and
		// a month back from 202401 gives 202312.
		calendar.add(field, amount);
		return formatTime(format, calendar.getTimeInMillis());
	}

	/**
	 * 由截止日期往前推算rangeDate个周期的起始日期：8位日期按日，6位按月，
	 * 起止都算在内，如"7"与"20240110"得"20240104"
	 */
	public String getStartDate(String rangeDate, String endDate) {
		String startDate = endDate;
		int num = Integer.parseInt(rangeDate.trim());
		// The end period counts as the first, so num periods take num - 1 steps back, and a num of
		// 1 or less returns endDate unchanged; "3" with "202403" steps twice, to 202402 and then
		// 202401.
		for (int i = 0; i < num - 1; i++) {
			if (endDate.length() > 6) {
				startDate = getYesterday(startDate, "yyyyMMdd");
			} else {
				startDate = getLastMonthDate(startDate, "yyyyMM");
			}
		}
		return startDate;
	}

	/**
	 * 日期串转成当天零点的Calendar；isEnd为true时取次日零点，作为日历可选范围的(不含)上限
	 */
	public Calendar getTargetCalendar(String date, boolean isEnd) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(date, date.length() > 6 ? "yyyyMMdd" : "yyyyMM"));
		if (isEnd) {
			// With a month string the parsed date is midnight of the month's first day, so isEnd
			// gives midnight of its second day.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar;
	}

	/**
	 * 把oldType格式的日期串转成newType格式
	 */
	public String convertDay_Type(String date, String oldType, String newType) {
		return formatTime(newType, parse(date, oldType).getTime());
	}

	private Date parse(String date, String format) {
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}
}
