package net.zalnemex.bulb.bases.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。getCurrentDate() is "yyyy-MM-dd" (sortable, used as the cache date); the others are
 * "yyyy.MM.dd", the form of the date labels and of dtime ranges "begin~end".
 */
public class DateUtil {

	private static final String DAY_FORMAT = "yyyy.MM.dd";

	/**
	 * 今天, yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 今天, yyyy.MM.dd
	 */
	public static String getCurrentDate1() {
		return addDays(new Date(), 0);
	}

	/**
	 * 昨天
	 */
	public static String getOneDaysAgo() {
		return addDays(new Date(), -1);
	}

	/**
	 * 七天前
	 */
	public static String getSevenDaysAgo() {
		return addDays(new Date(), -7);
	}

	/**
	 * date前七天; date is yyyy.MM.dd
	 */
	public static String getSevenDaysAgo(String date) {
		return addDays(parse(date), -7);
	}

	/**
	 * date后七天; date is yyyy.MM.dd
	 */
	public static String getSevenDaysNext(String date) {
		return addDays(parse(date), 7);
	}

	/**
	 * The first day of the 28 days that end on date (date minus 27 days); date is yyyy.MM.dd.
	 * A week range that starts seven days before yesterday's week reaches it after three steps
	 * back.
	 */
	public static String getershibaAgo(String date) {
		return addDays(parse(date), -27);
	}

	private static Date parse(String date) {
		try {
			return new SimpleDateFormat(DAY_FORMAT).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a yyyy.MM.dd date: " + date, e);
		}
	}

	private static String addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DAY_FORMAT).format(calendar.getTime());
	}
}
