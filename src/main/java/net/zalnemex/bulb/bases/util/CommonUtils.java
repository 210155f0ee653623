/*
 * Static helpers that read device and app state through a Context: display density, telephony id,
 * external storage path, package version, locale, connectivity and running processes. The id and
 * version readers catch any exception, log it and return an empty string, so callers always get a
 * non-null String.
 */
package net.zalnemex.bulb.bases.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * 公共工具方法
 */
public class CommonUtils {

	private static String logTag = CommonUtils.class.getSimpleName();

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
		// 22.5, plus 0.5 gives 23.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 设备IMEI; "" when the device gives none or the permission is missing.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			Log.e(logTag, "getImei error.", e);
			return "";
		}
	}

	/**
	 * SD卡根目录
	 */
	public static String getSDCardRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 应用版本名; "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			Log.e(logTag, "getVersionName error.", e);
			return "";
		}
	}

	/**
	 * 当前语言标志 (sent as AppspLan): "1" when the configured language is English, else "0".
	 */
	public static String isEn(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage().endsWith("en") ? "1" : "0";
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetConn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 应用是否在前台: true when this app's process is the foreground process.
	 */
	public static boolean isTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null; the app is then reported as not in the
		// foreground.
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				// The first process whose name equals the package name decides the result.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
