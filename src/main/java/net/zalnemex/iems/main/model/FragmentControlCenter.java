/*
 * Keeps one shared instance tied weakly to a context. Asking with a different context, or after
 * the old one is collected, replaces it, so the home page model, created lazily per instance,
 * starts over with a new ParentFragment.
 */
package net.zalnemex.iems.main.model;

import android.content.Context;

import java.lang.ref.WeakReference;

import net.zalnemex.iems.mainfragment.ui.ParentFragment;

/**
 * 侧滑菜单所在页面的控制中心，每个页面一个；提供主页内容
 */
public class FragmentControlCenter {
	private static FragmentControlCenter instance;
	private WeakReference<Context> context;
	private FragmentModel mainFragmentModel;

	private FragmentControlCenter(Context context) {
		this.context = new WeakReference<Context>(context);
	}

	public static FragmentControlCenter getInstance(Context context) {
		if (instance == null || instance.context.get() != context) {
			instance = new FragmentControlCenter(context);
		}
		return instance;
	}

	/** 主页：四个标签页的ParentFragment */
	public FragmentModel getMainFragmentModel() {
		if (mainFragmentModel == null) {
			mainFragmentModel = new FragmentModel("主页", new ParentFragment());
		}
		return mainFragmentModel;
	}
}
