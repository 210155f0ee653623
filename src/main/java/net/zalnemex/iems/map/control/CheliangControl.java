/*
 * Implements Cheliang by posting JSON parameters asynchronously. The Fragment and Activity forms
 * each build a SpringPostTask around the callback method name and the caller. Each resolves its
 * target through UrlFactory's services URL checkVersion() and runs the task on
 * AsyncTask.THREAD_POOL_EXECUTOR, with the JSON first and the URL second.
 */
package net.zalnemex.iems.map.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Message;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class CheliangControl implements Cheliang {

	public CheliangControl() {
	}


	@Override
	public void getChedui(String callBackmethodName, Fragment act, String jsonParams) {

		SpringPostTask task = new SpringPostTask(callBackmethodName,act);
		// The Fragment must be attached, since its activity supplies the context for UrlFactory.
		String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().checkVersion();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,jsonParams, url);
	}


	@Override
	public void getChedui(String callBackmethodName, Message act) {

	}


	@Override
	public void getDanche(String callBackmethodName, Activity act,
						  String jsonParams) {

		SpringPostTask task = new SpringPostTask(callBackmethodName,act);
		String url = UrlFactory.getInstance(act).getServicesURL().checkVersion();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,jsonParams, url);

	}


	@Override
	public void getDanche(String callBackmethodName, Message act) {

	}

}
