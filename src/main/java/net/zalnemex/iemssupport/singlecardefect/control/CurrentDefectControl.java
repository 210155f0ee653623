/*
 * Fetches the current-defects data. The fragment and activity overloads do the same work: each
 * resolves the current-defects service URL through UrlFactory and starts a SpringPostTask tied to
 * the method name and the caller. The activity overload also logs the URL and the param.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

/**
 * 功能描述：当前故障的Control的实现类
 */
public class CurrentDefectControl implements ICurrentDefectControl{

	@Override
	public void requestData(String methodName, Fragment fragment, String param) {
		
        String moduleUrl = UrlFactory.getInstance(fragment.getActivity()).getServicesURL().getxxguzhang();
		
		SpringPostTask task = new SpringPostTask(methodName, fragment);
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with other
		// AsyncTasks rather than waiting in the default serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{param, moduleUrl});
		
	}
	
	@Override
	public void requestData(String methodName, Activity activity, String param) {
		
        String moduleUrl = UrlFactory.getInstance(activity).getServicesURL().getxxguzhang();
		
        Log.d("***rrurl****", moduleUrl+"param="+param);
		
		// Unlike the overload above, the task is built with the activity, so the activity is the
		// task's target instead of a fragment.
		SpringPostTask task = new SpringPostTask(methodName, activity);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{param, moduleUrl});
		
	}


}
