/*
 * Keeps one shared instance weakly tied to an activity. A call with a different activity, or after
 * the old one is collected, makes a new instance; the instance holds no other state.
 */
package net.zalnemex.iemssupport.main.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 侧滑菜单所在页面的控制中心，每个页面一个
 */
public class FragmentControlCenter {
	private static FragmentControlCenter instance;
	private WeakReference<Activity> activityRef;

	private FragmentControlCenter(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
	}

	public static FragmentControlCenter getInstance(Activity activity) {
		if (instance == null || instance.activityRef.get() != activity) {
			instance = new FragmentControlCenter(activity);
		}
		return instance;
	}
}
