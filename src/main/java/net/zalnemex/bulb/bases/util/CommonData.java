package net.zalnemex.bulb.bases.util;

/**
 * 进程内共享的标志
 */
public class CommonData {
	/**
	 * True while the app is being entered from a notification.
	 */
	public static boolean notificationinto = false;
}
