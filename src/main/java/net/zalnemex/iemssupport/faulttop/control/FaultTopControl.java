/*
 * Builds the fault-detail service URL from UrlFactory for the given activity, then posts the JSON
 * parameters to it through a SpringPostTask that carries the callback method name.
 */
package net.zalnemex.iemssupport.faulttop.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class FaultTopControl implements IFaultTopoControl {
	@Override
	public void getFaultDetail(String callBackmethodName, Activity act,
			String jsonParams) {
		String url = UrlFactory.getInstance(act).getServicesURL()
				.MsgfltDetail();
		new SpringPostTask(callBackmethodName, act)
				.execute(jsonParams, url);
	}

}
