/*
 * Sends the notification switch requests. Each method builds a SpringPostTask from the caller's
 * callback method name and Activity. It reads the endpoint from UrlFactory's services URLs, then
 * passes the params string and that URL to execute.
 */
package net.zalnemex.iemssupport.notificationset.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class NotificationSetControl implements INotificationSetControl {
    @Override
    public void getSwitch(String callBackmethodName, Activity activity,
                          String params) {
        SpringPostTask task = new SpringPostTask(callBackmethodName, activity);
        UrlFactory factory = UrlFactory.getInstance(activity);
        String url1 = factory.getServicesURL().getSwitch();
        task.execute(params, url1);
    }

    @Override
    public void updateSwitch(String callBackmethodName, Activity activity,
                             String params) {
        SpringPostTask task = new SpringPostTask(callBackmethodName, activity);
        UrlFactory factory = UrlFactory.getInstance(activity);
        // Same flow as getSwitch; only the endpoint read from the services URLs differs.
        String url1 = factory.getServicesURL().updateSwitch();
        task.execute(params, url1);
    }
}
