/*
 * Holds app-wide static state: a multi or single mode flag, the current tab index, a search key
 * and two strings, plus one remembered MainActivity and one SingleMainActivity. A caller registers
 * an activity with its setter so that a later finish call can close it.
 */
package net.zalnemex.iemssupport.constant;

import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;

public class ModeConstants {
	public static boolean isMulti = true;
	public static int tabCurrent = 0;
	public static final String str_searchcar_int_from = "FROM";

	public static String scName = "";
	public static String scCode = "";
	private static MainActivity currentMA = null;

	/**
	 * Does nothing until an activity is registered. The stored reference is not cleared, so the
	 * same activity is finished again on a repeat call.
	 */
	public static void finishCurrentMainActivity() {
		if (currentMA != null) {
			currentMA.finish();
		}
	}

	public static void setCurrentMainActivity(MainActivity act) {
		currentMA = act;
	}

	private static SingleMainActivity currentSMA = null;

	public static void finishCurrentSingleMainActivity() {
		if (currentSMA != null) {
			currentSMA.finish();
		}
	}

	public static void setCurrentSingleMainActivity(SingleMainActivity act) {
		currentSMA = act;
	}

}
