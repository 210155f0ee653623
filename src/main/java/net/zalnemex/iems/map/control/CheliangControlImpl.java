/*
 * Implements Cheliang by posting JSON parameters asynchronously to the services URL from
 * vclMapList(). The Fragment and Activity forms each wrap the callback method name and the caller
 * in a SpringPostTask and pass the JSON first and the URL second. The Fragment form gets its
 * context through getActivity, so that fragment must be attached.
 */
package net.zalnemex.iems.map.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Message;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class CheliangControlImpl implements Cheliang{

	public CheliangControlImpl() {
	}

	
	@Override
	public void getChedui(String callBackmethodName,Fragment act, String jsonParams) {
		
		SpringPostTask task = new  SpringPostTask(callBackmethodName,act);
		String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().vclMapList();
		// The thread pool lets this request run alongside other AsyncTasks instead of queuing
		// behind them on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,jsonParams ,url);		
	}


	@Override
	public void getChedui(String callBackmethodName, Message act) {
		
	}


	@Override
	public void getDanche(String callBackmethodName, Activity act,
			String jsonParams) {
		
		SpringPostTask task = new  SpringPostTask(callBackmethodName,act);
		String url = UrlFactory.getInstance(act).getServicesURL().vclMapList();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,jsonParams ,url);
		
	}


	@Override
	public void getDanche(String callBackmethodName, Message act) {
		
	}

}
