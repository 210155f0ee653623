/*
 * Runs a fixed sequence of subclass hooks inside onCreateView: read arguments, inflate the layout
 * id from initSetContentView into rootView, then bind widgets, set listeners, load data and
 * refresh widgets, returning the inflated view.
 */
package net.zalnemex.bulb.bases.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：创建视图后依次调用初始化方法
 */
public abstract class BaseFragment extends Fragment {
	protected View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before inflation, so rootView is not yet set for this call.
		initGetDataFromParent(savedInstanceState);
		rootView = inflater.inflate(initSetContentView(), container, false);
		initBindWidget(savedInstanceState);
		initSetListener();
		initSetData();
		initRefreshWidget();
		return rootView;
	}

	public abstract void initGetDataFromParent(Bundle savedInstanceState);

	public abstract int initSetContentView();

	public abstract void initBindWidget(Bundle savedInstanceState);

	public abstract void initSetListener();

	public abstract void initSetData();

	public abstract void initRefreshWidget();
}
