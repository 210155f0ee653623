/*
 * Each request takes the callback method name, the activity that receives the result and the JSON
 * body; XiuGaiMiMa uses getchanPassword for password changes.
 */
package net.zalnemex.iems.main.control;

import android.app.Activity;

/**
 * 车辆缓存、解除绑定、WIFI开关、修改密码的请求
 */
public interface ISaveVclCacheControl {
	void getVclCache(String callBackmethodName, Activity act, String jsonParams);

	void getchanBangDing(String callBackmethodName, Activity act, String jsonParams);

	void getWifiKaiGuan(String callBackmethodName, Activity act, String jsonParams);

	void getchanPassword(String callBackmethodName, Activity act, String jsonParams);
}
