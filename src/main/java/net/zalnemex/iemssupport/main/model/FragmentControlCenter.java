package net.zalnemex.iemssupport.main.model;

import android.app.Activity;

/**
 * 侧滑菜单所在页面的控制中心，每个页面一个
 */
public class FragmentControlCenter {
	private static FragmentControlCenter instance;
	private Activity activity;

	private FragmentControlCenter(Activity activity) {
		this.activity = activity;
	}

	public static FragmentControlCenter getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new FragmentControlCenter(activity);
		}
		return instance;
	}
}
