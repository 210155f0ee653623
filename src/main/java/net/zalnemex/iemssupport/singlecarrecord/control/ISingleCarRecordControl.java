/*
 * Contract for requesting a vehicle's record and changing its registration, each result going to a
 * named callback.
 */
package net.zalnemex.iemssupport.singlecarrecord.control;

import android.app.Activity;

public interface ISingleCarRecordControl {

    void getCarMessage(String callBackmethodName,Activity act,String data);

    void changeCarstate(String callBackmethodName,Activity act,String data);

}
