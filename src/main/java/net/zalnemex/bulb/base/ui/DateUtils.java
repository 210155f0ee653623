package net.zalnemex.bulb.base.ui;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具, dates as yyyy-MM-dd
 */
public class DateUtils {

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getData() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 相隔天数: whole days from begin to end (negative when end is earlier); 0 when either date
	 * cannot be read.
	 */
	public static long getDifferentDate(String begin, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long diff = format.parse(end).getTime() - format.parse(begin).getTime();
			return Math.round(diff / (1000d * 60 * 60 * 24));
		} catch (ParseException e) {
			Log.e("DateUtils", "getDifferentDate error.", e);
			return 0;
		}
	}
}
