/*
 * Declares search requests that post JSON parameters and name a callback method, for an Activity
 * or a Fragment caller.
 */
package net.zalnemex.iemssupport.search.control;

import android.app.Activity;
import android.app.Fragment;

public interface ISearchControl {

    void getSearchResult(String callBackMethodName, Activity act, String jsonParams);

    void getSearchMessage(String callBackMethodName, Fragment act, String jsonParams);

    void getSearchResult(String callBackMethodName, Fragment act, String jsonParams);
}
