/*
 * Implements Cheliang by posting JSON parameters through SpringPostTask, with the callback method
 * name and caller handed to the task. getChedui and getDanche target the vclMapList URL and
 * getchejigou targets vclAffiliation. The two Message overloads have empty bodies.
 */
package net.zalnemex.iemssupport.map.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Message;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class CheliangControlImpl implements Cheliang
{
	@Override
public void getChedui(String param, Message msg) {
	
}

	
	
	
	@Override
	public void getChedui(String callBackmethodName, Fragment act, String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		// A fragment supplies its host activity as the context for the URL factory.
		String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().vclMapList();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
	}

	@Override
	public void getDanche(String callBackmethodName, Activity act, String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().vclMapList();
		// Plain execute uses AsyncTask's serial executor, so this request waits behind other
		// serially executed tasks, unlike getChedui.
		task.execute(jsonParams, url);

	}

	@Override
	public void getchejigou(String callBackmethodName, Fragment act, String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().vclAffiliation();
		task.execute(jsonParams, url);
	}

	@Override
	public void getDanche(String existsCheckmethodname, Message msg) {
		
	} 
}
