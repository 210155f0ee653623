/*
 * Screen that downloads an installer package with a progress bar and a cancel button. A worker
 * thread runs UpdateManager.download, and its progress and outcome reach mHandler as messages. The
 * handler installs on success or shows a toast on failure. Every exit goes through close, which
 * records dianji as "1" and returns 1 or 2 to the caller.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.download.UpdateManager;
import net.zalnemex.bulb.system.SystemConfigFactory;

/**
 * 下载更新的进度窗口（extras: name, url）。
 * 结束时设置 dianji 为 "1"，结果 1 表示已下载并开始安装，2 表示失败或取消，闪屏页据此继续登录。
 */
public class DiaActivity extends Activity implements View.OnClickListener {
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private TextView tvContext;
	private ProgressBar mProgress;
	private TextView tvPercent;
	private TextView tvSize;
	private Button btnCancel;

	private String name;
	private String url;
	private File apkFile;
	/** 取消下载 */
	private volatile boolean cancelled = false;

	/**
	 * Created with the activity on the main thread, so its messages are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After a cancel, late messages are ignored, so close is not repeated and nothing is
			// installed.
			if (cancelled) {
				return;
			}
			switch (msg.what) {
			case DOWN_UPDATE:
				// arg1 is the bytes received and arg2 is the total, or -1 when unknown, giving 0%.
				// For example, 512000 of 1024000 shows 50% and "500K/1000K".
				int percent = msg.arg2 > 0 ? (int) (msg.arg1 * 100L / msg.arg2) : 0;
				mProgress.setProgress(percent);
				tvPercent.setText(percent + "%");
				tvSize.setText(msg.arg1 / 1024 + "K/" + msg.arg2 / 1024 + "K");
				break;
			case DOWN_OVER:
				new UpdateManager(DiaActivity.this, url).installApk(apkFile
						.getAbsolutePath());
				close(1);
				break;
			case DOWN_FAIL:
				Toast.makeText(DiaActivity.this, R.string.requestLinkfail,
						Toast.LENGTH_LONG).show();
				close(2);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diog);
		// Keeps a tap outside the dialog-styled window from closing it.
		setFinishOnTouchOutside(false);

		name = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");

		tvContext = (TextView) findViewById(R.id.tvcontext);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		tvPercent = (TextView) findViewById(R.id.textView11);
		tvSize = (TextView) findViewById(R.id.textView22);
		btnCancel = (Button) findViewById(R.id.button1);
		btnCancel.setOnClickListener(this);
		tvContext.setText(name);
		mProgress.setMax(100);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// apkFile is assigned before DOWN_OVER is sent, so the handler sees the finished
				// file.
				apkFile = UpdateManager.download(url, name, new UpdateManager.Progress() {
					@Override
					public boolean onProgress(int count, int length) {
						mHandler.obtainMessage(DOWN_UPDATE, count, length).sendToTarget();
						// Returning false makes download stop, delete the partial file and return
						// null. The resulting DOWN_FAIL is then ignored.
						return !cancelled;
					}
				});
				mHandler.sendEmptyMessage(apkFile != null ? DOWN_OVER : DOWN_FAIL);
			}
		}).start();
	}

	/**
	 * 记下已处理更新，返回结果给闪屏页
	 */
	private void close(int result) {
		SystemConfigFactory.getInstance(this).getSystemConfig().setdianji("1");
		// 1 means installing; 2 means failed or cancelled.
		setResult(result);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == btnCancel) {//取消下载
			cancelled = true;
			close(2);
		}
	}

	@Override
	public void onBackPressed() {
		cancelled = true;
		close(2);
	}
}
