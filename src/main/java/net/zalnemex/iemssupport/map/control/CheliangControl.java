/*
 * Implements Cheliang so that getChedui and getDanche wrap the JSON parameters in a
 * SpringPostTask. The task carries the callback method name and caller, and posts to the service
 * config's checkVersion URL. The remaining three methods have empty bodies.
 */
package net.zalnemex.iemssupport.map.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Message;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class CheliangControl implements Cheliang
{
	@Override
	public void getDanche(String param, Message msg) {
		
	}

	@Override
public void getChedui(String param, Message msg) {
	
}

	
	
	
	@Override
	public void getChedui(String callBackmethodName, Fragment act, String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().checkVersion();
		// THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
		// queuing on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
	}

	@Override
	public void getDanche(String callBackmethodName, Activity act, String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().checkVersion();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
	}

	@Override
	public void getchejigou(String callBackmethodName, Fragment act, String param) {
		
	}
}
