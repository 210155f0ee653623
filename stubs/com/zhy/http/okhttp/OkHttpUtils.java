/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.OkHttpUtils (the library is not available here).
 * Only setCertificates is used: it makes HTTPS connections trust the given certificates by
 * installing an SSLContext built from them as HttpsURLConnection's default socket factory.
 */
package com.zhy.http.okhttp;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class OkHttpUtils {

	private static OkHttpUtils instance;

	private OkHttpUtils() {
	}

	public static synchronized OkHttpUtils getInstance() {
		if (instance == null) {
			instance = new OkHttpUtils();
		}
		return instance;
	}

	/**
	 * Reads each stream as an X.509 certificate (closing it) and trusts exactly these
	 * certificates for HTTPS from now on. On failure the default trust is left as it was.
	 */
	public void setCertificates(InputStream... certificates) {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null);
			int index = 0;
			for (InputStream in : certificates) {
				try {
					Certificate certificate = factory.generateCertificate(in);
					keyStore.setCertificateEntry(Integer.toString(index++), certificate);
				} finally {
					in.close();
				}
			}
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
