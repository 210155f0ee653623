/*
 * The Activity form runs a SearchTask in place of the production task, with the same callback name
 * and JSON. The Fragment form has an empty body, so Fragment callers get no result.
 */
package net.zalnemex.iems.searchcar.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.iems.searchcar.module.SearchTask;

public class SearchControlTestImp implements ISearchControl {
	private static final String logTag = SearchControlTestImp.class.getSimpleName();
	@Override
	public void getSearchMessage(String callBackmethodName, Activity act,
			String jsonParams) {
		new SearchTask(act,callBackmethodName).execute(jsonParams);
	}
	@Override
	public void getSearchMessage(String callBackmethodName, Fragment act,
			String jsonParams) {
		
	}

}
