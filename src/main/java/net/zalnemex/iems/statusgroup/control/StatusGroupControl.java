/*
 * Sends a vehicle list query by building a SpringPostTask tied to the callback name and fragment,
 * resolving the vclList service URL through the fragment's activity, and posting the JSON
 * conditions to it.
 */
package net.zalnemex.iems.statusgroup.control;

import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class StatusGroupControl implements IStatusGroupControl{

	@Override
	public void getVclList(String callBackmethodName, Fragment context,String jsonParams) {
		SpringPostTask springPostTask = new SpringPostTask(callBackmethodName, context);
		String url = UrlFactory.getInstance(context.getActivity()).getServicesURL().vclList();
		springPostTask.execute(jsonParams,url);
	}


}
