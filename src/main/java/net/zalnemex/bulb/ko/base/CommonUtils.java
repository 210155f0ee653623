/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, and
 * whether it is a connected WiFi network.
 */
package net.zalnemex.bulb.ko.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class CommonUtils {

	/**
	 * 当前连接是否为WiFi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		// With no active network, both checks return false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetConn(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
