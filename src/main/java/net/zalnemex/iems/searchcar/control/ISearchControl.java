/*
 * Declares one search request that is overloaded for an Activity caller and a Fragment caller.
 */
package net.zalnemex.iems.searchcar.control;

import android.app.Activity;
import android.app.Fragment;

public interface ISearchControl {
	public void getSearchMessage(String callBackmethodName, Activity act,String jsonParams);
	public void getSearchMessage(String callBackmethodName, Fragment act,String jsonParams);
}
