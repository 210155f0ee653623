/*
 * Builds the fault-list service URL through the activity's UrlFactory, then runs a SpringPostTask
 * with the callback method name and the activity, passing the JSON parameters and the URL.
 */
package net.zalnemex.iems.singlecarfault.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class SingleCarFaultControl implements ISingleCarFaultControl{
	   
	

	@Override
	public void getCarsMessage(String callBackmethodName, Activity act,
	            String jsonParams) {
	        String url = UrlFactory.getInstance(act).getServicesURL()
	                .fltCurList();

	                new SpringPostTask(callBackmethodName, act).execute(jsonParams,
	                        url);
	    }
	        
	}
