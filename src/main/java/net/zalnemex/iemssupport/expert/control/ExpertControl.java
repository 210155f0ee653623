/*
 * Sends the expert-assistant network requests. Each method looks up one endpoint URL through
 * UrlFactory, then starts a SpringPostTask with the JSON parameters and that URL. The task's
 * constructor receives the callback method name together with the calling Activity or Fragment.
 * Activity and Fragment variants of the same request post to the same endpoint.
 */
package net.zalnemex.iemssupport.expert.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

/**
 * 网络请求异步执行类
 */
public class ExpertControl implements IExpertControl {

	/**
	 * 执行结果对比
	 * @param callMethod 执行回调的方法
	 * @param act 返回的Acitivity
	 * @param jsonInfo 请求参数列表
	 */
	public void getCompareResult(final String callMethod, Activity act,
			String jsonInfo) {
		String strUrl = UrlFactory.getInstance(act).getServicesURL().getcompairdata();
		SpringPostTask resultTask = new SpringPostTask(callMethod,act);
		// The thread-pool executor lets requests run in parallel rather than queue on AsyncTask's
		// default serial executor; the argument order, JSON first and URL second, is what
		// SpringPostTask receives.
		resultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonInfo,strUrl);
    }
	
	/**
	 * 添加对比
	 * @param callMethod 执行回调的方法
	 * @param act 返回的Acitivity
	 * @param jsonInfo 请求参数列表
	 */
	public void addCompareListItem(final String callMethod, Activity act,String jsonInfo){
		String strUrl = UrlFactory.getInstance(act).getServicesURL().addzhuanjiainfo();
		SpringPostTask resultTask = new SpringPostTask(callMethod,act);
		resultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonInfo, strUrl);
	}
	
	/**
	 * 获取对比列表
	 * @param callMethod 执行回调的方法
	 * @param act 返回的Acitivity
	 * @param jsonInfo 请求参数列表
	 * 
	 */
	public void getCompareListData(final String callMethod, Activity act, String jsonInfo){
		String strUrl = UrlFactory.getInstance(act).getServicesURL().getzhuanjiainfo();
		SpringPostTask resultTask = new SpringPostTask(callMethod,act);
		resultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonInfo,strUrl);
	}
	
	public void addCompareListItem(final String callMethod,Fragment frg, String jsonInfo){
		// Call only while the fragment is attached, since its Activity is what the URL lookup is
		// given.
		String strUrl = UrlFactory.getInstance(frg.getActivity()).getServicesURL().addzhuanjiainfo();
		SpringPostTask resultTask = new SpringPostTask(callMethod,frg);
		resultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonInfo,strUrl);
	}

	/**
	 * 获取智能工况列表
	 * @param callMethod 执行回调的方法
	 * @param act 返回的Acitivity
	 * @param jsonInfo 请求参数列表
	 * 
	 */
	public void getAutoSearchResult(final String callMethod, Activity act,
			String jsonInfo) {
		String strUrl = UrlFactory.getInstance(act).getServicesURL().getAutoSearch();
		SpringPostTask resultTask = new SpringPostTask(callMethod,act);
		resultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonInfo,strUrl);
	}

	public void accessCompareListData(final String callMethod, Fragment act,
			String jsonInfo) {
		// Same endpoint as getCompareListData, for callers that hold a Fragment.
		String strUrl = UrlFactory.getInstance(act.getActivity()).getServicesURL().getzhuanjiainfo();
		SpringPostTask resultTask = new SpringPostTask(callMethod,act);
		resultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonInfo,strUrl);
	}
}
