/*
 * Looks up the work-log service URL through UrlFactory and posts the JSON parameters to it with
 * SpringPostTask. The task is given the callback name and the activity.
 */
package net.zalnemex.iems.worklog.control;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

/**
 * 获取工作日志信息
 */
public class WorkLogControl implements IWorkLogControl{

	@Override
	public void getWorkLogMessage(String callBackmethodName, Activity act, String jsonParams) {

		String url = UrlFactory.getInstance(act).getServicesURL().getworklog();

		// THREAD_POOL_EXECUTOR lets several requests run in parallel. The task receives the body
		// first and the URL second.
		new SpringPostTask(callBackmethodName, act)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { jsonParams, url });
	}



}
