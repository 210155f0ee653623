/*
 * Contract for starting a track query from JSON parameters, naming the activity's callback method.
 */
package net.zalnemex.iems.trackquery.control;

import android.app.Activity;

public interface ITrackQueryControl {
	    void getTrackQuery(String callBackmethodName,Activity act,String jsonParams);
}
