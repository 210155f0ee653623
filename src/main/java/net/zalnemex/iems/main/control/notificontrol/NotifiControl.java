/*
 * Posts the JSON parameters to the newsLast address from UrlFactory on a SpringPostTask, which is
 * given the callback method name and the calling activity.
 */
package net.zalnemex.iems.main.control.notificontrol;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.iemssupport.main.control.notificontrol.INotifiControl;

public class NotifiControl implements INotifiControl{

	@Override
	public void getNotifi(String callBackmethodName, Activity act, String jsonParams) {
		SpringPostTask t = new SpringPostTask(callBackmethodName, act);
		String urlString = UrlFactory.getInstance(act).getServicesURL()
				.newsLast();
		t.execute(jsonParams, urlString);
	}

}
