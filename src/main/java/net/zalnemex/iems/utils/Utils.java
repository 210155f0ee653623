/*
 * Splits and reformats period strings. It splits on commas into periods, splits a period on the
 * tilde into its two ends, and swaps dots and hyphens between display and request form.
 */
package net.zalnemex.iems.utils;

/**
 * 报表周期的文字处理：周期文字形如 "2026.12.07~2026.12.13"，服务器把多个周期以逗号相连（最新的在最后）。
 */
public class Utils {

	/** 把服务器的周期串拆成各周期的文字，顺序不变（最新的在最后）。 */
	public static String[] getStringdate(String dtime) {
		return dtime.split(",");
	}

	/** 周期文字的开始和结束日期：[开始, 结束]。 */
	public static String[] getString(String date) {
		return date.split("~");
	}

	/** 把 "2026.12.07" 转成请求用的 "2026-12-07"。 */
	public static String getdate(String date) {
		return date.trim().replace(".", "-");
	}

	/** 显示用的日期："2026-12-07" 显示为 "2026.12.07"。 */
	public static String getdates(String date) {
		return date.trim().replace("-", ".");
	}
}
