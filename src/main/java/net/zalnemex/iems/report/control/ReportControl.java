/*
 * Sends each report request as a SpringPostTask. Each method looks up its own endpoint URL from
 * the UrlFactory instance for the given Activity, or for the Fragment's activity, and the task is
 * built with the callback name and the calling screen. The result therefore comes back through
 * that named method, not through a return value.
 */
package net.zalnemex.iems.report.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class ReportControl implements IReportControl {

	@Override
	public void getReport(String callBackmethodName, Fragment act,String jsonParams) {
		// act.getActivity() must not be null, so the fragment has to be attached when this is
		// called.
		String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().getreport();
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		// The JSON is passed first and the URL second. The thread-pool executor lets this request
		// run alongside other AsyncTasks instead of waiting in the default serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams,
				url);
	}

	@Override
	public void getvcdata(String callBackmethodName, Fragment act,
			String jsonParams) {
		String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().getvcdata();
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams,
				url);
	}

	@Override
	public void getAllReport(String callBackmethodName, Activity act,
			String jsonParams) {
		String url = UrlFactory.getInstance(act).getServicesURL().getAllReport();
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams,url);

	}

	@Override
	public void getvcinfo(String callBackmethodName, Activity act,
			String jsonParams) {
		String url = UrlFactory.getInstance(act).getServicesURL().getvcinfo();
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams,url);		
	}

}
