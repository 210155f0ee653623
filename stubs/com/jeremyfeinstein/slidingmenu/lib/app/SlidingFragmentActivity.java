/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity
 * (its ActionBarSherlock build; the library is not served by the package registries). Like the
 * original it extends ActionBarSherlock's SherlockFragmentActivity, so getSupportActionBar() hands
 * out the Sherlock ActionBar; it keeps a SlidingMenu (the stand-in beside this file), wraps the
 * content view in it after onCreate, and puts the behind view into its menu layer.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}
}
