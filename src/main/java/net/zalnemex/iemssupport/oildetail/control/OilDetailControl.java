/*
 * Sends the JSON parameters by POST to the service's oilDayVclCon URL. It does this in a
 * SpringPostTask, which is given the callback method name and the activity so the reply can be
 * routed back to it.
 */
package net.zalnemex.iemssupport.oildetail.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class OilDetailControl implements IOilDetailControl {

	@Override
	public void getOilDetail(String callBackmethodName, Activity act,
			String jsonParams) {
		String url = UrlFactory.getInstance(act).getServicesURL()
				.oilDayVclCon();
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		// The body is passed first and the URL second.
		task.execute(jsonParams, url);
	}

}
