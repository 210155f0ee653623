/*
 * Stand-in for Umeng feedback's com.umeng.fb.util.Log (the feedback SDK is not available here):
 * writes to the Android log.
 */
package com.umeng.fb.util;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
