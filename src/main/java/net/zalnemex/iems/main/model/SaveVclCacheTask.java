/*
 * Gives the login module's SaveVclCacheTask a name in this package; the activity and callback name
 * pass straight to its constructor.
 */
package net.zalnemex.iems.main.model;

import android.app.Activity;

/**
 * 同 net.zalnemex.bulb.androidstandard.shared.login.module.SaveVclCacheTask
 */
public class SaveVclCacheTask extends net.zalnemex.bulb.androidstandard.shared.login.module.SaveVclCacheTask {
	public SaveVclCacheTask(Activity act, String callBackMethodName) {
		super(act, callBackMethodName);
	}
}
