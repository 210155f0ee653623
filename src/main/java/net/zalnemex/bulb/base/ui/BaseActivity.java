/*
 * Base template for activities. onCreate runs the six InitInterface steps in a fixed order and
 * then registers the activity in the static managerList. onDestroy unregisters it, and
 * clearActivity finishes every registered activity and empties the list.
 */
package net.zalnemex.bulb.base.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity
 * 
 */
public abstract class BaseActivity extends Activity implements BaseInterface,
		InitInterface {
	// 用于关闭程序,保存所有打开的Activity
	public static List<Activity> managerList = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGetDataFromParent();
		initSetContentView();
		initBindWidget();
		initSetListener();
		initSetData();
		initRefreshWidget();
		// Registration happens last, so an activity whose init step throws is never added.
		managerList.add(this);	
	}

	@Override
	protected void onDestroy() {
		managerList.remove(this);
		super.onDestroy();
	}

	/**
	 * 关闭所有Activity
	 */
	public static void clearActivity() {
		for (Activity act : managerList) {
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
		}
		// finish() only schedules destruction, so the loop never sees the list change. Later
		// onDestroy removals find nothing to remove.
		managerList.clear();
	}
}
