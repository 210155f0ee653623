package net.zalnemex.iems.singlecarfault.control;

import android.app.Activity;

/**
 * 单车现行故障：请求发出后立即返回，结果回调 act 上名为 callBackmethodName 的方法。
 */
public interface ISingleCarFaultControl {
	void getCarsMessage(String callBackmethodName, Activity act, String jsonParams);

}
