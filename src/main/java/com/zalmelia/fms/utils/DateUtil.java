/*
 * Converts between epoch-millisecond timestamps and date strings, and normalises other date
 * formats to yyyy-MM-dd. Helper methods turn unparseable numbers into 0. Each method builds its
 * own SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.zalmelia.fms.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 返回 1、3、5 年前的时间戳（毫秒），0 返回 null
	 * 
	 * @param data
	 * @return
	 */
	public static Long oneToFive(int data) {
		long limit = 0L;
		// Only 0, 1, 3 and 5 change the outcome; any other value keeps limit at 0, so the current
		// time is returned.
		switch (data) {
		case 0:
			return null;
		case 1:
			limit = 365;
			break;
		case 3:
			limit = 365 * 3;
			break;
		case 5:
			limit = 365 * 5;
			break;
		default:
			break;
		}
		Date date = new Date();
		// Years are counted as 365 days, and limit is a long, so the product stays in long
		// arithmetic: 5 years subtracts 1825 * 86,400,000 = 157,680,000,000 ms.
		long endDateValue = date.getTime() - limit * 24 * 60 * 60 * 1000;
		return endDateValue;
	}


	/**
	 * 時間戳轉成時間，str_num 為 13 位時單位為毫秒，否則為秒
	 * 
	 * @param str_num
	 * @return
	 */
	public static String timesTamp(String str_num) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date;
		// Length 13 is read as milliseconds and anything else as seconds through toInt, so a
		// non-numeric value or one beyond the int range becomes 0 and formats as the date of epoch
		// 0 in the default time zone.
		if (str_num.length() == 13) {
			date = sdf.format(new Date(DateUtil.toLong(str_num)));// 时间戳转换成时间
		} else {
			date = sdf.format(new Date(DateUtil.toInt(str_num) * 1000L)); // 时间戳转换成时间
		}
		return date;
	}

	public static long toLong(String str_num) {
		long str_result;
		try {
			str_result = Long.parseLong(str_num);
		} catch (Exception e) {
			str_result = 0;
		}
		return str_result;
	}

	public static int toInt(String str_num) {
		int str_result;
		try {
			str_result = Integer.parseInt(str_num);
		} catch (Exception e) {
			str_result = 0;
		}
		return str_result;
	}

	/*
	 * 时间转时间戳
	 */
	public static String timesStringToTamp(String str_num) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			// A failed parse leaves re_time null, so callers get null rather than an exception.
			d = sdf.parse(str_num);
			long l = d.getTime();
			String str = String.valueOf(l);
			if (str.length() == 13) {
				re_time = str.substring(0, 13);
			} else {
				re_time = str;
			}
		} catch (ParseException e) {
		}
		return re_time;
	}

	public static String times_MDYtoYMD(String str_time) {
		if (str_time.isEmpty()) {
			str_time = "";
		} else {
			DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy",
					Locale.US);
			Date date;
			try {
				// Expects text such as "Mar 05, 2020" with US month names and yields "2020-03-05";
				// unparseable input is returned as given.
				date = dateFormat.parse(str_time);
			} catch (ParseException e) {
				return str_time;
			}
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			str_time = dateFormat.format(date);
		}
		return str_time;
	}

	public static String times_YMDtoYMD(String str_time) {
		if (str_time.isEmpty()) {
			str_time = "";
		} else {
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
			Date date = null;
			try {
				// Only the first 8 characters are parsed, so "20200305123000" gives "2020-03-05";
				// on a parse failure the input is returned unchanged.
				date = dateFormat.parse(str_time.substring(0, Math.min(8, str_time.length())));
			} catch (ParseException e) {
				e.printStackTrace();
				return str_time;
			}
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			str_time = dateFormat.format(date);
		}
		return str_time;
	}
}
