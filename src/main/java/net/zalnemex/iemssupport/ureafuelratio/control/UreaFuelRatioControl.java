/*
 * Each method looks up one service URL through UrlFactory, using the host's Activity as context.
 * It then starts a SpringPostTask built from the callback name and host, passing the JSON
 * parameter and the URL as task arguments in that order. Tasks run on AsyncTask's thread pool, so
 * several requests can be in flight at once rather than queued one after another.
 */
package net.zalnemex.iemssupport.ureafuelratio.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class UreaFuelRatioControl implements IUreaFuelRatioControl {

	// 尿素
	@Override
	public void getUreaFuelRatioday(String callBackmethodName, Fragment act,
			String jsonParam) {
		// A Fragment host supplies its context through getActivity(); the BaseActivity and
		// Activity variants pass themselves.
		String urlPath = UrlFactory.getInstance(act.getActivity()).getServicesURL()
				.ureaFuelRatioDay();

		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, jsonParam, urlPath);
	}

	@Override
	public void getUreaFuelRatiolcar(String callBackmethodName, Fragment act,
			String jsonParam) {
		String urlPath = UrlFactory.getInstance(act.getActivity()).getServicesURL()
				.ureaFuelRatioCar();
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, jsonParam, urlPath);
	}

	@Override
	public void getUreaFuelRatioldayDetail(String callBackmethodName,
			BaseActivity act, String jsonParam) {
		// Uses the ureaOilRateDayDetail endpoint, while both car overloads share ureaFuelRatioCar.
		String urlPath = UrlFactory.getInstance(act).getServicesURL()
				.ureaOilRateDayDetail();
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, jsonParam, urlPath);

	}
	@Override
	public void getUreaFuelRatiolcar(String callBackmethodName, Activity act,
			String jsonParam) {
		String urlPath = UrlFactory.getInstance(act).getServicesURL()
				.ureaFuelRatioCar();
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, jsonParam, urlPath);
	}
	
	@Override
	public void getCarMessage(String callBackmethodName, Fragment act,
			String jsonParam) {
		// Vehicle records come from the vclfiles endpoint.
		String urlPath = UrlFactory.getInstance(act.getActivity()).getServicesURL()
				.vclfiles();
		new SpringPostTask(callBackmethodName, act).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, jsonParam, urlPath);
	}
}
