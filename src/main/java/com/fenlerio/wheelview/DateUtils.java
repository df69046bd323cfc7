package com.fenlerio.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static final String[] INPUTS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	/** Today as "yyyy-MM-dd". */
	public static String currentMonth() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * Rewrites a date given as "yyyy-MM-dd[ HH:mm[:ss]]" in format; text that is no such date is
	 * returned as it is.
	 */
	public static String formateStringH(String date, String format) {
		if (date == null) return null;
		for (String input : INPUTS) {
			SimpleDateFormat in = new SimpleDateFormat(input, Locale.CHINA);
			in.setLenient(false);
			try {
				Date d = in.parse(date);
				if (in.format(d).length() == date.trim().length()) {
					return new SimpleDateFormat(format, Locale.CHINA).format(d);
				}
			} catch (ParseException e) {
				// try the next form
			}
		}
		return date;
	}
}
