/*
 * Fetches the vehicle list by posting jsonParams to the services vclList URL on a SpringPostTask,
 * which reports back to the fragment through the named callback method.
 */
package net.zalnemex.iems.attention.control;

import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class AttentionControl implements IAttentionControl {

	@Override
	public void getVclList(String callBackmethodName, Fragment context, String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, context);
		String url=UrlFactory.getInstance(context.getActivity()).getServicesURL().vclList();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams,url);
	}

}
