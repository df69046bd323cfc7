package com.fenlerio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and the date strings used to time exercises.
 */
public class StringUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True when the first character is a digit, as in a move number like "12.e4". */
	public static boolean isStartWithNumber(String str) {
		return str != null && str.length() > 0 && Character.isDigit(str.charAt(0));
	}

	public static boolean isContainChinese(String str) {
		return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getStringDate() {
		return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
	}

	/** Now as "yyyy-MM-dd HH:mm". */
	public static String getStringDateL() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** Today as "yyyy-MM-dd". */
	public static String getStringDate1() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** Seconds from begin to end, both as getStringDate gives them. */
	public static int seconds(String end, String begin) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
		return (int) ((df.parse(end).getTime() - df.parse(begin).getTime()) / 1000);
	}

	/** A time in milliseconds as "yyyy-MM-dd"; any other text is returned as it is. */
	public static String getStringForDate(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/** A time in milliseconds as "yyyy-MM-dd HH:mm"; any other text is returned as it is. */
	public static String getStringFormatDate(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	private static String format(String time, String pattern) {
		if (time == null || !time.matches("\\d+")) {
			return time;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time)));
	}
}
