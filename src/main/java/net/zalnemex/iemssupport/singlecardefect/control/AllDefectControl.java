/*
 * Fetches the all-defects data. It resolves the all-defects service URL from UrlFactory using the
 * fragment's activity, then starts a SpringHttpsPostTask that is tied to the method name and the
 * fragment and carries the param and the URL.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

import android.app.Fragment;
import android.util.Log;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class AllDefectControl implements IAllDefectControl {

	@Override
	public void requestData(String methodName, Fragment fragment, String param) {
		
        String moduleUrl = UrlFactory.getInstance(fragment.getActivity()).getServicesURL().getallguzhang();
		
		SpringHttpsPostTask task = new SpringHttpsPostTask(methodName, fragment);
		// The array order is param first and URL second, so the task must read its arguments in
		// that order.
		task.execute(new String[]{param, moduleUrl});
		
		Log.d("***url****", moduleUrl+"%%"+param);
	}

}
