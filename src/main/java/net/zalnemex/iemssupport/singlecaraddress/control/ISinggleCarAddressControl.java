/*
 * Abstracts the service-station request so the factory can swap implementations.
 */
package net.zalnemex.iemssupport.singlecaraddress.control;

import android.app.Activity;

public interface ISinggleCarAddressControl {
    void getSerStation(String callBackmethodName, Activity act, String jsonParams);
}
