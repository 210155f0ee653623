/*
 * Declares the expert-assistant requests; each takes the name of a callback method, the calling
 * Activity or Fragment, and a JSON parameter string.
 */
package net.zalnemex.iemssupport.expert.control;

import android.app.Activity;
import android.app.Fragment;

/**
 *网络请求控制接口 
 */
public interface IExpertControl {

	public void getCompareResult(final String callBackMethodName, Activity act, String jsonParams);
	
	public void getAutoSearchResult(final String callBackMethodName, Activity act, String jsonParams);
	
	public void addCompareListItem(final String callBackMethodName, Activity act, String jsonParams);
	
	/**
	 * Fragment overload of the method above; ExpertControl sends both to the same endpoint.
	 */
	public void addCompareListItem(final String callBackMethodName, Fragment act, String jsonParams);
	
	public void getCompareListData(final String callBackMethodName, Activity act, String jsonParams);
	
	public void accessCompareListData(final String callBackMethodName, Fragment act, String jsonParams);
	
}
