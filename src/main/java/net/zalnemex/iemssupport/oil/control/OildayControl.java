/*
 * Implements both oil requests the same way, differing only in the endpoint. Each method builds
 * the service URL from the fragment's activity, then starts a SpringPostTask on the shared thread
 * pool. The task gets the JSON parameters and the URL, in that order, along with the callback
 * method name and fragment. Each method returns at once, before any response arrives.
 */
package net.zalnemex.iemssupport.oil.control;

import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class OildayControl implements IOildayControl {

	/**
	 * Needs a fragment attached to an activity, since the URL factory is looked up through
	 * getActivity().
	 */
	@Override
	public void getOilday(String callBackmethodName, Fragment act, String jsonParams) {
		// 创建URL
		String url = UrlFactory.getInstance(act.getActivity())
				.getServicesURL().oilDay();
		// 新线程后台获取检索结果
		SpringPostTask task = new SpringPostTask(callBackmethodName,act);
		/**
		 * 检索数据后台处理Fragment
		 * */
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
				jsonParams, url });
	}

	/**
	 * Same as getOilday but uses the oilVcl endpoint, so a caller picks day or vehicle data by
	 * method.
	 */
	@Override
	public void getOilcar(String callBackmethodName, Fragment act, String jsonParams) {
		// 创建URL
				String url = UrlFactory.getInstance(act.getActivity())
						.getServicesURL().oilVcl();
				// 新线程后台获取检索结果
				SpringPostTask task = new SpringPostTask(callBackmethodName,act);
				/**
				 * 检索数据后台处理Fragment
				 * */
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
						jsonParams, url });
	}

	

}
