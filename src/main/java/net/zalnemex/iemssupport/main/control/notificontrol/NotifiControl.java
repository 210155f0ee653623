/*
 * Posts the JSON parameters to the services newsLast URL through a SpringPostTask, which is given
 * the callback name and activity.
 */
package net.zalnemex.iemssupport.main.control.notificontrol;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class NotifiControl implements INotifiControl{

	@Override
	public void getNotifi(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().newsLast();
		// The shared thread pool lets this request run alongside other tasks instead of waiting in
		// the default serial queue.
		task.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR,
				jsonParams, url);
	}

	

}
