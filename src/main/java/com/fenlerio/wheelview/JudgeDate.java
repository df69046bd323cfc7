package com.fenlerio.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/** True when the whole of date reads as the pattern. */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.format(format.parse(date)).length() == date.length();
		} catch (ParseException | IllegalArgumentException e) {
			return false;
		}
	}
}
