/*
 * Placeholder ITrackQueryControl whose getTrackQuery does nothing: no request is sent and no
 * callback runs.
 */
package net.zalnemex.iems.trackquery.control;

import android.app.Activity;

public class TrackQueryControlTestImp implements ITrackQueryControl{
	private static final String logTag = TrackQueryControlTestImp.class.getSimpleName();
	@Override
	public void getTrackQuery(String callBackmethodName, Activity act,
			String jsonParams) {
	}

}
