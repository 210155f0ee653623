/*
 * Carries out each request by looking up its service URL and handing the parameter string to a
 * background SpringPostTask, which is built with the named callback and the caller.
 */
package net.zalnemex.iems.zhuanjia.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class ZhuanjiaControl implements IZhuanjiaControl {

	@Override
	public void getcompairdata(String callBackmethodName, Activity act,
			String paramStr) {
		UrlFactory mUrlFactory = UrlFactory.getInstance(act);
		String url = mUrlFactory.getServicesURL().getcompairdata();
		SpringPostTask asy = new SpringPostTask(callBackmethodName, act);
		// The array order counts: the task receives the parameter string at index 0 and the URL at
		// index 1. The thread pool executor lets several requests run side by side.
		asy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {paramStr,url});
	}

	@Override
	public void getzhuanjiainfo(String callBackmethodName, Fragment act,
			String paramStr) {
		// A Fragment is not a Context, so the URL factory is reached through its host Activity,
		// while the task is given the Fragment itself; getActivity() returns null if the Fragment
		// is detached.
		UrlFactory mUrlFactory = UrlFactory.getInstance(act.getActivity());
		String url = mUrlFactory.getServicesURL().getzhuanjiainfo();
		SpringPostTask asy = new SpringPostTask(callBackmethodName, act);
		asy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {paramStr,url});
	}


@Override
public void addzhuanjiainfo(String callBackmethodName, Activity act,
		String paramStr) {
	UrlFactory mUrlFactory = UrlFactory.getInstance(act);
	String url = mUrlFactory.getServicesURL().addzhuanjiainfo();
	SpringPostTask asy = new SpringPostTask(callBackmethodName, act);
	asy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {paramStr,url});
}


}
