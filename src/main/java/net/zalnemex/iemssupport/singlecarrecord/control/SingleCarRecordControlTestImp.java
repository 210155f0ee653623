/*
 * Test control: getCarMessage answers with canned vehicle-record JSON produced locally by
 * SingleCarRecordTask rather than calling a server.
 */
package net.zalnemex.iemssupport.singlecarrecord.control;

import android.app.Activity;

import net.zalnemex.iemssupport.singlecarrecord.module.SingleCarRecordTask;

public class SingleCarRecordControlTestImp implements ISingleCarRecordControl {

    private static final String logTag = SingleCarRecordControlTestImp.class.getSimpleName();

    /**
     * 获得车辆档案信息
     */
    @Override
    public void getCarMessage(String callBackmethodName, Activity act, String data) {
        // execute runs on AsyncTask's default serial executor, not the thread pool the production
        // control uses.
        new SingleCarRecordTask(act,callBackmethodName).execute(new String[]{data});
    }

    /**
     * 车辆注册/解注册
     */
    @Override
    public void changeCarstate(String callBackmethodName, Activity act, String data) {

    }
}
