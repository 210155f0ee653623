/*
 * Builds a new CommonLog on each call, all using tag iems.
 */
package net.zalnemex.iems.main.model;

/**
 * 日志工厂
 */
public class LogFactory {
	private static final String TAG = "iems";

	public static CommonLog createLog() {
		return new CommonLog(TAG);
	}
}
