/*
 * Stand-in for Baidu Cloud Push's com.baidu.android.pushservice.PushManager (the push SDK and its
 * service are not available here). It connects to no push service: startWork/stopWork only log
 * the call.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d("PushManager", "startWork loginType=" + loginType + " apiKey=" + apiKey);
	}

	public static void stopWork(Context context) {
		Log.d("PushManager", "stopWork");
	}
}
