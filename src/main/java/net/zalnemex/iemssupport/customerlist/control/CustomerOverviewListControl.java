/*
 * Sends a customer-list query for a fragment: getVclList posts the caller's JSON to the customer
 * service URL on a background SpringPostTask, which carries the callback method name and the
 * fragment.
 */
package net.zalnemex.iemssupport.customerlist.control;

import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class CustomerOverviewListControl implements ICustomerOverviewListControl {

	@Override
	public void getVclList(String callBackmethodName, Fragment fragment,
			String json) {
		SpringPostTask queryvehicle_task = new SpringPostTask(callBackmethodName, fragment);
        String queryvehicle_URL = UrlFactory.getInstance(fragment.getActivity()).getServicesURL().customerAtt();
		// The JSON body goes first in the array and the URL second; plain execute is used here
		// rather than an explicit executor.
		queryvehicle_task.execute(new String[]{json, queryvehicle_URL});
	}

}
