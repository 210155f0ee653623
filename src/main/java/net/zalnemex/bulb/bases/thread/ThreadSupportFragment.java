package net.zalnemex.bulb.bases.thread;

import android.app.Fragment;

/**
 * Hands a task's result to the Fragment: calls its public method(String) by reflection.
 */
public class ThreadSupportFragment {

	/**
	 * A missing method or an exception thrown by the callback is logged, not rethrown.
	 */
	public static void thread(Fragment fragment, String result, String method) {
		ThreadSupport.invoke(fragment, result, method);
	}
}
