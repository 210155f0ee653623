package net.zalnemex.bulb.bases.thread;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands a task's result to the Activity: calls its public method(String) by reflection.
 */
public class ThreadSupport {

	private static String logTag = ThreadSupport.class.getSimpleName();

	/**
	 * A missing method or an exception thrown by the callback is logged, not rethrown.
	 */
	public static void thread(Activity activity, String result, String method) {
		invoke(activity, result, method);
	}

	static void invoke(Object target, String result, String method) {
		try {
			Method m = target.getClass().getMethod(method, String.class);
			m.setAccessible(true);
			m.invoke(target, result);
		} catch (InvocationTargetException e) {
			Log.e(logTag, "call method<" + method + "> error.", e.getCause());
		} catch (Exception e) {
			Log.e(logTag, "call method<" + method + "> error.", e);
		}
	}
}
