/*
 * Sends messages to Android's error log under the tag fixed at construction.
 */
package net.zalnemex.iems.main.model;

import android.util.Log;

/**
 * 日志输出，标签为创建时给定的标签
 */
public class CommonLog {
	private final String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}
}
