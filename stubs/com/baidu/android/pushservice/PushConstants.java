/*
 * Stand-in for Baidu Cloud Push's com.baidu.android.pushservice.PushConstants (the push SDK is
 * not available here); holds only the constant the app uses.
 */
package com.baidu.android.pushservice;

public class PushConstants {
	/** Login type for PushManager.startWork: authenticate with the app's API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
