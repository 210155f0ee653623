/*
 * Ends the app by killing the calling process through its own pid.
 */
package net.zalnemex.bulb.bases.util;

import android.os.Process;

/**
 * 结束应用进程
 */
public class SuUtil {

	/**
	 * 退出应用。pkg 是本应用的包名：应用只能结束自己的进程，所以结束当前进程。
	 */
	public static void kill(String pkg) {
		Process.killProcess(Process.myPid());
	}
}
