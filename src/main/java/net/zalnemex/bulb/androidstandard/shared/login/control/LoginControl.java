/*
 * Implements ILoginControl with one SpringPostTask per request, posting jsonParams to the login,
 * password-state or terms-agreement URL from UrlFactory. Replies go to callBackmethodName on act.
 */
package net.zalnemex.bulb.androidstandard.shared.login.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class LoginControl implements ILoginControl {

	/**
	 * 登录
	 */
	@Override
	public void loginAction(String callBackmethodName, Activity act,
			String jsonParams) {
		// A new task is created on each call because an AsyncTask can only be executed once.
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().loginUrl();
		// The order is json first, then url, matching SpringPostTask.doInBackground.
		task.execute(jsonParams, url);
	}

	/**
	 * 账户密码状态
	 */
	@Override
	public void getpassState(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().miMaDongTai();
		task.execute(jsonParams, url);
	}

	/**
	 * 服务条款同意状态
	 */
	@Override
	public void setAgree(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().serveClause();
		task.execute(jsonParams, url);
	}

}
