/*
 * Production control: each call looks up its service URL and posts the JSON on AsyncTask's thread
 * pool through SpringPostTask, which returns the response to the named method on the activity.
 */
package net.zalnemex.iemssupport.singlecarrecord.control;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class SingleCarRecordControl implements ISingleCarRecordControl{

    /**
     * 获得车辆档案信息
     */
    @Override
    public void getCarMessage(String callBackmethodName, Activity act, String jsonobj) {
        // SpringPostTask takes the JSON body first and the URL second.
        String url = UrlFactory.getInstance(act).getServicesURL().vclfiles();
        new SpringPostTask(callBackmethodName,act).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {jsonobj, url});
    }

    /**
     * 车辆注册/解注册
     */
    @Override
    public void changeCarstate(String callBackmethodName, Activity act, String jsonobj) {
        // Same request path as getCarMessage but aimed at the registration endpoint.
        String url = UrlFactory.getInstance(act).getServicesURL().atnFtn();
        new SpringPostTask(callBackmethodName,act).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {jsonobj, url});

    }
}
