/*
 * Declares the requests for the inbox list, the fault state and the fault detail; each takes the
 * name of a callback, the Fragment or Activity that receives it, and a parameter string.
 */
package net.zalnemex.iemssupport.notifications.control;

import android.app.Activity;
import android.app.Fragment;

public interface IMalFunctionControl {

    // 收件箱一览显示
    public void getMsgList(String callBackmethodName, Fragment context, String params);

    // 故障状态显示
    public void getthFltStateString(String callBackmethodName, Fragment context, String params);

    // 收件箱一览显示
    public void getMsgList(String callBackmethodName, Activity context, String params);

    // 故障详情
    public void getfltDetail(String callBackmethodName, Fragment context, String params);

}
