/*
 * Requests ECM information for an activity: getEcmInfo posts the JSON body to the ECM service URL
 * on a background SpringPostTask that carries the callback method name.
 */
package net.zalnemex.iemssupport.ecm.control;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class EcmInfoControl implements IEcmInfoControl {

	@Override
	public void getEcmInfo(String callBackmethodName, Activity activity,
			String json) {
		// 获取ECM信息
		SpringPostTask ecm_task = new SpringPostTask(callBackmethodName,activity);
		String ecmURL= UrlFactory.getInstance(activity).getServicesURL().ecmInfo();
		// Runs on AsyncTask's thread pool, so this request can overlap with other tasks instead of
		// waiting in the serial queue.
		ecm_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,json, ecmURL);
	}

}
