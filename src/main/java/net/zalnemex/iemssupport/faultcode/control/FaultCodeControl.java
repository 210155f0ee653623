/*
 * Sends three fault-code queries. Each method looks up its own service URL for the activity, then
 * starts a new SpringPostTask with the JSON body and that URL. The call returns at once, and the
 * result reaches the method named callBackmethodName on act.
 */
package net.zalnemex.iemssupport.faultcode.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class FaultCodeControl implements IFaultCodeControl {
	@Override
	public void getFaultCode(String callBackmethodName, Activity act, String jsonParams) {
		String url = UrlFactory.getInstance(act).getServicesURL().faultCodeInfo();
		// Plain execute uses AsyncTask's serial executor, so these queries run one after another.
		new SpringPostTask(callBackmethodName, act).execute(jsonParams, url);
	}

	@Override
	public void getFaultCodeInfo(String callBackmethodName, Activity act, String jsonParams) {
		String url = UrlFactory.getInstance(act).getServicesURL().faultCodeInfomore();
		new SpringPostTask(callBackmethodName, act).execute(jsonParams, url);
	}

	@Override
	public void getIsDetails(String callBackmethodName, Activity act, String jsonParams) {
		String url = UrlFactory.getInstance(act).getServicesURL().isShowDetails();
		new SpringPostTask(callBackmethodName, act).execute(jsonParams, url);
	}
}
