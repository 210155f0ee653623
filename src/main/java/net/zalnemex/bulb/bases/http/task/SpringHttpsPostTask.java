package net.zalnemex.bulb.bases.http.task;

import android.app.Fragment;

/**
 * @ClassName SpringHttpsPostTask
 * @Description 与SpringPostTask相同，用于HTTPS地址
 * SendFactory opens an https URL as an HttpsURLConnection, which trusts what the default SSL
 * socket factory trusts (MyApplication installs the app's certificate through
 * OkHttpUtils.setCertificates); a plain http URL works as well. Callback, wrapper and codes are
 * those of SpringPostTask.
 */
public class SpringHttpsPostTask extends SpringPostTask {

	public SpringHttpsPostTask(String methodName, Fragment frag) {
		super(methodName, frag);
	}
}
