/*
 * Pairs a title with its fragment in public mutable fields, with no copying or checks.
 */
package net.zalnemex.iems.main.model;

import android.app.Fragment;

/**
 * 主页内容：标题和内容Fragment
 */
public class FragmentModel {
	public String mTitle;
	public Fragment mFragment;

	public FragmentModel(String title, Fragment fragment) {
		mTitle = title;
		mFragment = fragment;
	}
}
