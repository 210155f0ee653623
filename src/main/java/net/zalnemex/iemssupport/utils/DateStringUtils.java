/*
 * Converts date strings between dash and dot separators and counts the days between two of them,
 * accepting either form.
 */
package net.zalnemex.iemssupport.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期字符串工具
 */
public class DateStringUtils {

	/**
	 * 相差天数 s1 - s2，"yyyy-MM-dd" 或 "yyyy.MM.dd"
	 */
	public static int DateCompare(String s1, String s2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(s1.replace(".", "-"));
			d2 = sdf.parse(s2.replace(".", "-"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The millisecond difference is divided by 86,400,000 and cast to int, which truncates
		// toward zero: 36 hours apart gives 1, and -36 hours gives -1.
		return (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));
	}

	/**
	 * "yyyy-MM-dd" 转为 "yyyy.MM.dd"
	 */
	public static String replaceMinusToDot(String date) {
		return date == null ? null : date.replace("-", ".");
	}

	/**
	 * "yyyy.MM.dd" 转为 "yyyy-MM-dd"
	 */
	public static String replaceDotToMinus(String date) {
		return date == null ? null : date.replace(".", "-");
	}
}
