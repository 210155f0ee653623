/*
 * Base activity for sliding screens. It counts seconds while the app sits in the background with
 * the gesture lock on, and on return past the stop_time threshold it opens the gesture
 * verification screen. It also layers a hidden loading panel over each content view, toggled by
 * showLoading and hideLoading.
 */
package net.zalnemex.iems.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sam.R;

import dalvik.system.PathClassLoader;

import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.bases.util.CommonData;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;

public class SlidingFragmentBaseActivity extends SlidingFragmentActivity {

	private RelativeLayout mLoadingPanel;
	/**
	 * Volatile, so the main thread sees the increments made on the timer thread.
	 */
	volatile int second=0;
	/** 手势密码 */
	private Boolean GestureLockState;
	PathClassLoader loader ;
	
	
	@Override
	protected void onStop() {
		

		// Counting starts only when this activity is no longer on top and the app was not entered
		// from a notification; any earlier timer is cancelled so that only one counter runs. The
		// lock state is read once here, so changing it while in the background does not affect
		// this count.
		if (!CommonUtils.isTopActivity(this)&&!CommonData.notificationinto) {// 判断程序是否在后台
			second = 0;
			SystemConfigFactory.getInstance(this).getSystemConfig().setShoushiindex(true);
			GestureLockState = SystemConfigFactory.getInstance(this)
					.getSystemConfig().getGestureLockState();
			task = new TimerTask() {
				@Override
				public void run() {

					if (GestureLockState)
						second++;

				}
			};
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			timer.schedule(task, 1000, 1000);
		}
		super.onStop();
	}

	TimerTask task = null;
	private Timer timer = null;

	@Override
	protected void onResume() {
		super.onResume();
		hideLoading();
		if(task!=null)
			task.cancel();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// The threshold comes from the stop_time string resource: with a value of 60, a count of
		// 61 triggers verification and 60 does not. The flag and counter are reset first, so the
		// check fires once per background stay.
		if (SystemConfigFactory.getInstance(this).getSystemConfig().getShoushiindex()&&
				second > Integer.parseInt(getResources().getString(R.string.stop_time))) {
			SystemConfigFactory.getInstance(this).getSystemConfig().setShoushiindex(false);
			second = 0;
			
			if (SystemConfigFactory.getInstance(this).getSystemConfig().getShoushi())
				try {

							PathClassLoader loader = new PathClassLoader(
									"/data/app/net.zalnemex.iems.IemsAndroid.apk",
									getClassLoader());
							Class<?> cls = loader.loadClass("net.zalnemex.bulb.fund.GestureVerifyActivity");

							Intent intent = new Intent();
							intent.setClass(SlidingFragmentBaseActivity.this, cls);
							Bundle b = new Bundle();
							b.putBoolean("isotherpage", true);
							intent.putExtras(b);
							startActivity(intent);
						
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		ViewGroup contentView = (ViewGroup) getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Inflating with contentView as parent attaches the loading layout on top of the content
		// just set, and it starts hidden.
		View loadingView = getLayoutInflater().inflate(
				R.layout.base_common_loading, contentView);
		mLoadingPanel = (RelativeLayout) loadingView
				.findViewById(R.id.panel_loading);
		mLoadingPanel.setVisibility(View.GONE);
	}

	public void showLoading() {
		if (mLoadingPanel != null) {
			mLoadingPanel.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading() {
		if (mLoadingPanel != null) {
			mLoadingPanel.setVisibility(View.GONE);
		}
	}

}
