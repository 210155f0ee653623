package net.zalnemex.bulb.androidstandard.shared.login.control;

import android.app.Activity;

/**
 * 登录相关请求：登录、密码状态、服务条款。
 * Implementations post jsonParams and report the reply through the method named
 * callBackmethodName (a blank name means no callback).
 */
public interface ILoginControl {
	void loginAction(String callBackmethodName, Activity act, String jsonParams);

	void getpassState(String callBackmethodName, Activity act, String jsonParams);

	void setAgree(String callBackmethodName, Activity act, String jsonParams);
}
