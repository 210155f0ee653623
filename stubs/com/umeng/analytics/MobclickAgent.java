/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the analytics SDK and its
 * service are not available here). Nothing is sent anywhere: the settings are kept and the
 * page, session and event calls are logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setAutoLocation(boolean autoLocation) {
		log("setAutoLocation " + autoLocation);
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
		log("setCatchUncaughtExceptions " + enabled);
	}

	public static void setSessionContinueMillis(long interval) {
		log("setSessionContinueMillis " + interval);
	}

	public static void openActivityDurationTrack(boolean enabled) {
		log("openActivityDurationTrack " + enabled);
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig");
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getName());
	}

	public static void onPageStart(String pageName) {
		log("onPageStart " + pageName);
	}

	public static void onPageEnd(String pageName) {
		log("onPageEnd " + pageName);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	private static void log(String message) {
		if (debugMode) {
			Log.d(TAG, message);
		}
	}
}
