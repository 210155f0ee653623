/*
 * Declares the system status check and the version check, each taking a callback method name, an
 * Activity and JSON parameters.
 */
package net.zalnemex.bulb.androidstandard.autoupdate;

import android.app.Activity;

public interface IAutoUpdate {
	// 系统状态检查
	void systemStat(String callBackmethodName, Activity act, String jsonParams);

	// 版本检查
	void autoUpdate(String callBackmethodName, Activity act, String jsonParams);
}
