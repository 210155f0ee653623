/*
 * Carries out the search requests. Both getSearchResult overloads post the JSON with
 * SpringPostTask to the visit-search service URL, which is resolved from the Activity or from the
 * Fragment's host activity. getSearchMessage instead passes the JSON to SearchCarTask for the
 * given fragment.
 */
package net.zalnemex.iemssupport.search.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.iems.searchcar.module.SearchCarTask;

/**
 * SPRING后台
 */
public class SearchControl implements ISearchControl {

    /**
     * 信息查询
     *
     * @param callBackMethodName : 回调方法名
     * @param act                : 调用的activity
     * @param jsonParams         : 参数
     */
    @Override
    public void getSearchResult(String callBackMethodName, Activity act, String jsonParams) {
        SpringPostTask springPostTask = new SpringPostTask(callBackMethodName, act);
        String url = UrlFactory.getInstance(act).getServicesURL().visitSearch();
        springPostTask.execute(jsonParams, url);
    }

    @Override
    public void getSearchMessage(String callBackmethodName, Fragment act, String jsonParams) {
        // No URL is resolved here, and SearchCarTask takes the fragment first and the callback
        // name second, the reverse of SpringPostTask's order.
        new SearchCarTask(act, callBackmethodName).execute(jsonParams);

    }

    @Override
    public void getSearchResult(String callBackMethodName, Fragment act, String jsonParams) {
        SpringPostTask springPostTask = new SpringPostTask(callBackMethodName, act);
        // getActivity() returns null while the fragment is detached, so this overload needs an
        // attached fragment.
        String url = UrlFactory.getInstance(act.getActivity()).getServicesURL().visitSearch();
        springPostTask.execute(jsonParams, url);
    }
}
