/*
 * Implements IAutoUpdate by posting jsonParams asynchronously through a new SpringPostTask. The
 * status-check or version-check URL comes from UrlFactory, and the reply goes to the method named
 * callBackmethodName on act.
 */
package net.zalnemex.bulb.androidstandard.autoupdate;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class AutoUpdateControl implements IAutoUpdate {

	@Override
	public void systemStat(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().systemStat();
		// The order is json first, then url, matching what the task reads as params[0] and
		// params[1].
		task.execute(jsonParams, url);
	}

	@Override
	public void autoUpdate(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().checkVersion();
		task.execute(jsonParams, url);
	}
}
