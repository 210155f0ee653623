/*
 * Runs a SearchCarTask for either kind of caller, passing the JSON parameters as its only
 * argument.
 */
package net.zalnemex.iems.searchcar.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.iems.searchcar.module.SearchCarTask;

public class SearchControl implements ISearchControl {



	@Override
	public void getSearchMessage(String callBackmethodName, Activity act,
			String jsonParams) {
		 // Plain execute() queues the task on AsyncTask's default serial executor, so searches run
		 // one after another.
		 new SearchCarTask(act,callBackmethodName).execute(jsonParams);

	}



	@Override
	public void getSearchMessage(String callBackmethodName, Fragment act,
			String jsonParams) {
		 new SearchCarTask(act,callBackmethodName).execute(jsonParams);
	}

}
