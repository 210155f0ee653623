package net.zalnemex.bulb.bases.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步发送请求。 The caller runs it off the UI thread (the tasks' doInBackground).
 */
public class SendFactory {

	private static String logTag = SendFactory.class.getSimpleName();

	private static SendFactory instance = new SendFactory();

	private SendFactory() {
	}

	public static SendFactory getInstance() {
		return instance;
	}

	/**
	 * POSTs json as the body (application/json, UTF-8) and returns the reply body as text. Any
	 * failure, including an HTTP status of 400 or above, returns "". For an https URL the
	 * connection is an HttpsURLConnection with the default socket factory.
	 */
	public String upBySpringPost(String json, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write((json == null ? "" : json).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code >= 400) {
				Log.e(logTag, "http status " + code + " from " + url);
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(logTag, "post to " + url + " failed.", e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
