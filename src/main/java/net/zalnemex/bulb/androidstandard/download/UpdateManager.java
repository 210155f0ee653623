/*
 * Downloads an installer package into a folder on external storage and opens the system installer
 * for it. The static download method does the transfer and reports progress through the Progress
 * callback. showDownloadDialog runs download on a worker thread and relays progress and the
 * outcome through mHandler to a modal dialog. The handler relies on showDownloadDialog having set
 * downloadDialog, mProgress and apkFilePath beforehand.
 */
package net.zalnemex.bulb.androidstandard.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.zalnemex.bulb.R;

/**
 * 应用更新：下载安装包并安装
 */
public class UpdateManager {
	private static final String DOWNLOAD_FOLDER_NAME = "Trinea";
	/**
	 * Message codes for mHandler: a progress percentage, success, and failure.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	/** 安装包下载地址 */
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private String apkFilePath;

	/**
	 * Bound to the main looper so the dialog is updated on the UI thread whichever thread builds
	 * this object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				// Installs from the path that showDownloadDialog recorded before the download
				// began.
				installApk(apkFilePath);
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, R.string.requestLinkfail,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 显示下载进度框，下载到 SD 卡 Trinea/name，完成后安装
	 */
	public void showDownloadDialog(String name) {
		apkFilePath = new File(new File(Environment.getExternalStorageDirectory(),
				DOWNLOAD_FOLDER_NAME), name).getAbsolutePath();
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.banbengengxin);
		builder.setView(v);
		builder.setCancelable(false);
		downloadDialog = builder.create();
		downloadDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the file name is passed, because download rebuilds the same folder path
				// itself.
				File apkFile = download(apkUrl, new File(apkFilePath).getName(), new Progress() {
					@Override
					public boolean onProgress(int count, int length) {
						// An unknown length of -1 gives no updates, so the bar stays at 0.
						if (length > 0) {
							// The 100L avoids int overflow for files above about 21 MB. For
							// example, count 4096 and length 8192 give 50.
							mHandler.obtainMessage(DOWN_UPDATE,
									(int) (count * 100L / length), 0).sendToTarget();
						}
						return true;
					}
				});
				mHandler.sendEmptyMessage(apkFile != null ? DOWN_OVER : DOWN_FAIL);
			}
		}).start();
	}

	/** 下载进度：已下载的字节数和总长度（未知时为 -1）；返回 false 时停止下载 */
	public interface Progress {
		boolean onProgress(int count, int length);
	}

	/**
	 * 把 url 下载到 SD 卡 Trinea/name；失败或停止时删除不完整的安装包并返回 null
	 */
	public static File download(String url, String name, Progress progress) {
		File apkFile = new File(new File(Environment.getExternalStorageDirectory(),
				DOWNLOAD_FOLDER_NAME), name);
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Creates the folder if needed; if it already exists the call just returns false,
			// which is ignored.
			apkFile.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// This is -1 when the server sends no length; it is passed as-is to the callback.
			int length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[8192];
			int numread;
			boolean going = true;
			// The loop ends at end of stream or when the callback returns false.
			while (going && (numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				going = progress == null || progress.onProgress(count, length);
			}
			// These are closed before returning so the file is complete. The finally block repeats
			// the closes quietly for paths that leave early.
			fos.close();
			is.close();
			conn.disconnect();
			// A stopped download falls through to the delete and returns null, just like a
			// failure.
			if (going) {
				return apkFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// 不留下不完整的安装包
		apkFile.delete();
		// Callers treat null as failure or cancellation.
		return null;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * 安装 path 处的安装包
	 */
	public void installApk(String path) {
		File apkfile = new File(path);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed because the context may be a Service rather than an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
