/*
 * Converts between millisecond times, the server's date texts and display strings. All parsing
 * goes through parse, which turns a null or unreadable text into null. Most public methods then
 * hand the input back unchanged instead of failing.
 */
package cn.drasato.woxue.student.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeUtils {
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";
	private static final String DAY = "yyyy-MM-dd";
	/**
	 * Indexed by DAY_OF_WEEK - 1, so Sunday comes first.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static Date parse(String time, String pattern) {
		if (time == null) {
			return null;
		}
		try {
			// A new formatter is made on each call, so no SimpleDateFormat instance is shared
			// between threads.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 毫秒数按 pattern 格式化 */
	public static String longToString(long time, String pattern) {
		return format(new Date(time), pattern);
	}

	/** "yyyy-MM-dd HH:mm:ss" 转为 pattern 格式，无法解析时原样返回 */
	public static String stringToString(String time, String pattern) {
		Date date = parse(time, FULL);
		return date == null ? time : format(date, pattern);
	}

	/** 订单时间（yyyyMMddHHmmss 或 yyyy-MM-dd HH:mm:ss）转为 yyyy-MM-dd */
	public static String getyear(String createTime) {
		// A '-' picks the dashed pattern; "20160928083000" is read as yyyyMMddHHmmss and becomes
		// "2016-09-28".
		Date date = parse(createTime, createTime != null && createTime.contains("-") ? FULL : "yyyyMMddHHmmss");
		return date == null ? createTime : format(date, DAY);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getDeviceTime() {
		return longToString(System.currentTimeMillis(), FULL);
	}

	/** 取时间中的时:分，如 "2016-09-28 08:30:00" 或 "08:30:00" 为 "08:30" */
	public static String timeHourMinute(String time) {
		// Keeps the part after the last space, then cuts at the second colon. "2016-09-28
		// 08:30:00" gives t "08:30:00", the second colon at 5, and "08:30"; with fewer than two
		// colons t is returned whole.
		String t = time.substring(time.lastIndexOf(' ') + 1);
		int second = t.indexOf(':', t.indexOf(':') + 1);
		return second < 0 ? t : t.substring(0, second);
	}

	/** yyyy-MM-dd 为星期几，如 "周三" */
	public static String getWeekStr(String day) {
		Date date = parse(day, DAY);
		if (date == null) {
			// An unreadable day gives an empty string, not the input.
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** yyyy-MM-dd 转为 "yyyy年M月d日" */
	public static String getStringYearDateMonth(String day) {
		Date date = parse(day, DAY);
		return date == null ? day : format(date, "yyyy年M月d日");
	}

	/** yyyy-MM-dd 转为 "M月d日" */
	public static String getStringDateMonth(String day) {
		Date date = parse(day, DAY);
		return date == null ? day : format(date, "M月d日");
	}
}
