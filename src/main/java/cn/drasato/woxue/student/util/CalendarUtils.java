/*
 * Day and month arithmetic on Calendar values that works on calendar dates, not times of day.
 * Every method leaves the calendars passed in unchanged and returns values or clones.
 */
package cn.drasato.woxue.student.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历计算：间隔天数、月数均连同首尾计数（同一天为 1，同一月为 1，前一天/前一月为 0）
 */
public class CalendarUtils {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static boolean isSameDay(Calendar a, Calendar b) {
		return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static Calendar clone(Calendar calendar) {
		return (Calendar) calendar.clone();
	}

	/** 该月 1 日所在周的周一（1 日当天或之前） */
	public static Calendar getFirstMondayToMonth(Calendar month) {
		Calendar c = clone(month);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (dow+5)%7 is the number of days since
		// Monday: a Wednesday 1st (4) steps back 2, a Monday (2) stays, a Sunday (1) steps back 6.
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return c;
	}

	/** 该月最后一天所在周的周日（最后一天当天或之后） */
	public static Calendar getLastSundayToMonth(Calendar month) {
		Calendar c = clone(month);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		// (8-dow)%7 is the number of days to Sunday: a Saturday (7) goes forward 1, a Sunday (1)
		// stays, a Monday (2) goes forward 6.
		c.add(Calendar.DAY_OF_MONTH, (8 - c.get(Calendar.DAY_OF_WEEK)) % 7);
		return c;
	}

	/** from 到 to 的天数，连同首尾：同一天为 1 */
	public static int getIntervalDays(Calendar from, Calendar to) {
		return (int) (dayNumber(to) - dayNumber(from)) + 1;
	}

	/** from 到 to 的月数，连同首尾：同一月为 1 */
	public static int getIntervalMonths(Calendar from, Calendar to) {
		// MONTH is zero based, so November 2015 to February 2016 gives 12 + 1 - 10 + 1 = 4.
		return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
				+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH) + 1;
	}

	// 按日期（不计时分秒与夏令时）计算的日序号
	private static long dayNumber(Calendar c) {
		// A cleared UTC calendar holds midnight with no daylight shift, so every date is an exact
		// multiple of DAY_MILLIS and the division gives whole days.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / DAY_MILLIS;
	}
}
