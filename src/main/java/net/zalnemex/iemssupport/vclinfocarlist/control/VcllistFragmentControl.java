/*
 * Starts the vehicle-list request as a background POST to the vehicle-list services URL for the
 * fragment's activity. The task receives the response key and fragment, and is then given the post
 * body and URL.
 */
package net.zalnemex.iemssupport.vclinfocarlist.control;

import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class VcllistFragmentControl implements IVcllistFragmentControl {

	public VcllistFragmentControl() {
	}

	@Override
	public void getVclList(String response, Fragment context,
			String postParameter) {

		// The task is built before the URL is resolved, and it is not started until execute
		// receives both the body and the URL.
		SpringPostTask task = new SpringPostTask(response, context);
		// Resolved through the fragment's activity, so the fragment must be attached when this is
		// called.
		String url = UrlFactory.getInstance(context.getActivity())
				.getServicesURL().vclList();
		task.execute(postParameter, url);
	}

}
