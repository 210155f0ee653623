/*
 * Alternative control returned when the factory flag is false; its getNotifi does the same as
 * NotifiControl's, posting the JSON to newsLast on the thread pool.
 */
package net.zalnemex.iemssupport.main.control.notificontrol;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class NotifiControlTestImp implements INotifiControl {
	@Override
	public void getNotifi(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().newsLast();
		task.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR,
				jsonParams, url);
	}
}
