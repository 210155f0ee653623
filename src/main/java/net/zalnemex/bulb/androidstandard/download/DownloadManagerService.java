package net.zalnemex.bulb.androidstandard.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载安装包（extras: url, name），下载到 SD 卡 Trinea/name，完成后安装
 */
public class DownloadManagerService extends Service {
	private static final String DOWNLOAD_FOLDER_NAME = "Trinea";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		final String name = intent.getStringExtra("name");
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apkFile = new File(new File(
						Environment.getExternalStorageDirectory(),
						DOWNLOAD_FOLDER_NAME), name);
				try {
					apkFile.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					int numread;
					while ((numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
					}
					fos.close();
					is.close();
					conn.disconnect();
					new UpdateManager(DownloadManagerService.this, url)
							.installApk(apkFile.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					// 不留下不完整的安装包
					apkFile.delete();
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}
}
