/*
 * Date helpers for traffic billing and timed mode changes. getBillingDayStart reads the bill-day
 * preference and computes the start of the cycle. formatDay and parseDate convert between Calendar
 * or Date and the shared text format, and parseCalendar builds on parseDate. getLastCheckTime
 * reads a millisecond value that is saved as a string.
 */
package com.dradaria.powermanage.root;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the traffic billing cycle and of the timed mode switch, all kept as
 * "yyyy-MM-dd HH:mm:ss" strings.
 */
public class BillingDates {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Time of the last manual traffic check in millis, 0 when none was made. */
	public static long getLastCheckTime(Context context) {
		String value = SharedPrefUtil.getString(context, "check_time_value", null);
		if (value == null || value.length() == 0) {
			return 0;
		}
		try {
			// The value is stored as text, so text that is not a number reads as 0, the same as a
			// missing value.
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Start of the current billing cycle: 00:00 of the latest day on or before today whose day of
	 * month is the bill day (pref TrafficBillDayValue + 1), clamped to the length of short months.
	 */
	public static String getBillingDayStart(Context context) {
		// The preference holds a zero-based day, hence the + 1: a stored 0 means the 1st.
		return getBillingDayStart(SharedPrefUtil.getInt(context, "TrafficBillDayValue", 0) + 1, Calendar.getInstance());
	}

	static String getBillingDayStart(int billDay, Calendar today) {
		Calendar start = (Calendar) today.clone();
		// Example: bill day 31 in a 30-day month becomes the 30th.
		start.set(Calendar.DAY_OF_MONTH, Math.min(billDay, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// start keeps today's time of day. On the bill day itself it equals today, is not after
		// it, and the cycle starts today. Example: on the 10th with bill day 25, the 25th is after
		// today, so the start moves to the 25th of the previous month.
		if (start.after(today)) {
			// Setting day 1 before stepping back means the month step starts from a day every
			// month has, and the day is clamped again afterwards.
			start.set(Calendar.DAY_OF_MONTH, 1);
			start.add(Calendar.MONTH, -1);
			start.set(Calendar.DAY_OF_MONTH, Math.min(billDay, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
		}
		return formatDay(start);
	}

	/** 00:00 of the calendar's day. */
	public static String formatDay(Calendar calendar) {
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// A new SimpleDateFormat is made on each call because instances are not thread-safe. It
		// uses the default time zone and locale.
		return new SimpleDateFormat(FORMAT).format(day.getTime());
	}

	/** Reads a date written by formatDay or getBillingDayStart; null when it cannot be read. */
	public static Date parseDate(String text) {
		try {
			return new SimpleDateFormat(FORMAT).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Reads a time saved by the timing screen; null when it cannot be read. */
	public static Calendar parseCalendar(String text) {
		Date date = parseDate(text);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
}
