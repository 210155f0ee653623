/*
 * Reads the app's label and version name through the PackageManager.
 */
package net.zalnemex.bulb.androidstandard.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 应用包信息
 */
public class PackageManagerUtils {
	private Context context;

	private PackageManagerUtils(Context context) {
		this.context = context;
	}

	public static PackageManagerUtils getInstance(Context context) {
		// Creates a new wrapper on every call; nothing is cached.
		return new PackageManagerUtils(context);
	}

	/**
	 * 应用名 (the application label)
	 */
	public String getAppName() {
		PackageManager pm = context.getPackageManager();
		return context.getApplicationInfo().loadLabel(pm).toString();
	}

	/**
	 * 版本名; "" when it cannot be read.
	 */
	public String getVersionName() {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// versionName can be null when the manifest sets none, so "" is returned instead.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PackageManagerUtils", "getVersionName error.", e);
			return "";
		}
	}
}
