/*
 * Declares fetch and update requests for notification switches, each given a callback name,
 * Activity and params.
 */
package net.zalnemex.iemssupport.notificationset.control;

import android.app.Activity;

public interface INotificationSetControl {
    void getSwitch(String callBackmethodName, Activity activity, String params);

    void updateSwitch(String callBackmethodName, Activity activity, String params);
}
