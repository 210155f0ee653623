/*
 * Runs each request the same way: it creates a SpringPostTask with the callback name and the
 * caller, gets the endpoint URL from UrlFactory, and starts the task on AsyncTask's thread pool
 * with the params and the URL, so the method returns right away. The Fragment variants get their
 * context from getActivity(), which is non-null only while the fragment is attached, so they
 * should be called then.
 */
package net.zalnemex.iemssupport.notifications.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class MalFunctionControl implements IMalFunctionControl {

    @Override
    public void getMsgList(String callBackmethodName, Fragment context, String params) {
        SpringPostTask task = new SpringPostTask(callBackmethodName, context);
        String url = UrlFactory.getInstance(context.getActivity()).getServicesURL().msgList();

        // THREAD_POOL_EXECUTOR lets requests run in parallel instead of waiting in AsyncTask's
        // default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params, url);
    }

    @Override
    public void getthFltStateString(String callBackmethodName, Fragment context, String params) {
        SpringPostTask task = new SpringPostTask(callBackmethodName, context);
        String url = UrlFactory.getInstance(context.getActivity()).getServicesURL().thfltState();

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params, url);
    }

    @Override
    public void getMsgList(String callBackmethodName, Activity context, String params) {
        SpringPostTask task = new SpringPostTask(callBackmethodName, context);
        String url = UrlFactory.getInstance(context).getServicesURL().msgList();

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params, url);
    }

    @Override
    public void getfltDetail(String callBackmethodName, Fragment context, String params) {
        SpringPostTask task = new SpringPostTask(callBackmethodName, context);
        String url = UrlFactory.getInstance(context.getActivity()).getServicesURL().fltDetail();

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params, url);
        // Logs the URL and params joined together, after the task has already been started.
        Log.d("url***", url + params);
    }

}
