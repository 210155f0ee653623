/*
 * Implements IWorkLogControl with network requests. Each method looks up its own service URL from
 * UrlFactory for the activity. It then starts a new SpringPostTask with the JSON body and that
 * URL, passing on the callback method name and the activity.
 */
package net.zalnemex.iemssupport.worklog.control;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class WorkLogControl implements IWorkLogControl {

	/**
	 * 获取工单记录
	 * 
	 * @param callBackmethodName
	 * @param act
	 * @param jsonObject
	 */
	@Override
	public void getWorkLogMessage(String callBackmethodName, Activity act,
                                  String jsonObject) {
		String url = UrlFactory.getInstance(act).getServicesURL().getworklog();
		// THREAD_POOL_EXECUTOR runs tasks in parallel rather than one after another, so a slow
		// request does not hold back the others. The parameters go in the same order in all four
		// methods: body first, then URL.
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonObject, url });
	}

	/**
	 * 获取历史工单记录的更多信息
	 * @param callBackmethodName
	 * @param act
	 * @param jsonObject
	 */
	@Override
	public void getWorkLogMoreMessage(String callBackmethodName, Activity act,
                                      String jsonObject) {
		String url = UrlFactory.getInstance(act).getServicesURL().getWorkLogMore();
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonObject, url });
	}

	/**
	 * 获取车辆的基本信息
	 * 
	 * @param callBackmethodName
	 * @param act
	 * @param jsonObject
	 */
	@Override
	public void getvcdata(String callBackmethodName, Activity act,
			String jsonObject) {
		String url = UrlFactory.getInstance(act).getServicesURL().vclfiles();
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonObject, url });
	}

	/**
	 * Same request flow, sent to the atnFtn service URL.
	 */
	@Override
	public void getAtnFtn(String callBackmethodName, Activity act,
                          String jsonObject) {
		String url = UrlFactory.getInstance(act).getServicesURL().atnFtn();
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonObject, url });
	}
}
