/*
 * Downloads an installer package named by the start intent, then opens the installer. Each start
 * runs on its own thread.
 */
package net.zalnemex.bulb.androidstandard.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * 后台下载安装包（extras: url, name），下载到 SD 卡 Trinea/name，完成后安装
 */
public class DownloadManagerService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		final String name = intent.getStringExtra("name");
		// The download runs off the main thread, which may not do network I/O.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no progress callback the download cannot be stopped once started.
				File apkFile = UpdateManager.download(url, name, null);
				if (apkFile != null) {
					new UpdateManager(DownloadManagerService.this, url)
							.installApk(apkFile.getAbsolutePath());
				}
				// stopSelf(startId) stops the service only when this is the latest start, so a
				// newer download is left running.
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the service is not restarted and the download is lost.
		return START_NOT_STICKY;
	}
}
