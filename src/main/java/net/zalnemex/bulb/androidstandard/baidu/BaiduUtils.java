/*
 * Reads the app's version name and manifest meta-data values through the PackageManager.
 */
package net.zalnemex.bulb.androidstandard.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 百度推送相关的应用信息
 */
public class BaiduUtils {

	/**
	 * 应用版本名 (PackageInfo.versionName)
	 */
	public static String getVersionName(Context context) throws Exception {
		// A NameNotFoundException is not caught here; it reaches the caller through the declared
		// Exception.
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
	}

	/**
	 * Reads the application's manifest meta-data value for metaKey; null when it is absent.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// metaData is null when the manifest declares no meta-data at all.
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// Bundle values can be numbers or booleans as well as strings, so toString turns
				// them into text.
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("BaiduUtils", "getMetaValue error.", e);
		}
		return null;
	}
}
