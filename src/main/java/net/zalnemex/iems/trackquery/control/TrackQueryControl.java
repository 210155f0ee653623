/*
 * Resolves the track-query URL from UrlFactory for the activity, then runs a SpringPostTask built
 * with the callback name and the activity, passing the JSON first and the URL second.
 */
package net.zalnemex.iems.trackquery.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class TrackQueryControl implements ITrackQueryControl{

	public void getTrackQuery(String callBackmethodName,Activity act,String jsonParams){
		String url = UrlFactory.getInstance(act).getServicesURL().trackQuery();
		SpringPostTask postTask = new SpringPostTask(callBackmethodName,act);
		postTask.execute(new String[] {jsonParams,url});
	}

}
