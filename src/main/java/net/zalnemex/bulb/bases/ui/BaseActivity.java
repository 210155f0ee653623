/*
 * Abstract base activity that runs the InitListener setup hooks in a fixed order, lays a hidden
 * loading panel over every layout set by resource ID, and attaches a swipe-back layout. It also
 * times how long the app stays in the background. onStop starts a one-second Timer that counts
 * into second while gesture lock is enabled. onResume stops that timer and opens the gesture
 * verification screen when the count passes the stop_time resource. The Shoushiindex flag in the
 * shared system config links the two callbacks, so a prompt can only follow an onStop that saw
 * this activity leave the top.
 */
package net.zalnemex.bulb.bases.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemsbase.R;

import org.apache.commons.lang.ClassUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements
		InitListener {
	public static RelativeLayout rel_waiwei;
	private SwipeBackLayout swipeBackLayout;
	private RelativeLayout mLoadingPanel;
	private static final int VIBRATE_DURATION = 20;
	private RelativeLayout showshuju;
	/**
	 * Written by the timer thread and read on the main thread in onResume, hence volatile.
	 */
	volatile int second = 0;
	TimerTask task = null;
	private Timer time = null;
	/**
	 * Snapshot taken in onStop; the timer reads this copy on every tick instead of asking the
	 * config each time.
	 */
	private Boolean GestureLockState = true;

	@Override
	protected void onStop() {
		// 应用进入后台时开始计时，回到前台时据此判断是否需要手势验证
		if (!CommonUtils.isTopActivity(this)) {
			// Restarting from zero means only the latest background period counts toward the
			// prompt.
			second = 0;
			SystemConfigFactory.getInstance(this).getSystemConfig()
					.setShoushiindex(true);
			GestureLockState = SystemConfigFactory.getInstance(this)
					.getSystemConfig().getGestureLockState();
			task = new TimerTask() {
				@Override
				public void run() {
					// With gesture lock off, second stays 0, so onResume can never pass its
					// elapsed-time test.
					if (GestureLockState) {
						second++;
						System.out.println("BaseActivity---->");
					}
				}
			};
			time = new Timer();
			// First tick comes after one second, then one per second, so about N seconds in the
			// background yields second == N.
			time.schedule(task, 1000, 1000);
		}
		super.onStop();
		// Hiding here means a page brought back to the front does not reappear with a stale
		// loading overlay.
		hideLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counting stops before the check, so time spent back in the foreground is never added.
		if (task != null) {
			task.cancel();
		}
		if (time != null) {
			time.cancel();
			time = null;
		}
		// The test is strictly greater: if stop_time held, say, 60, a return after 61 ticks
		// prompts and a return after 60 does not. The screen opens only when the config's
		// getShoushi is also true.
		if (SystemConfigFactory.getInstance(this).getSystemConfig()
				.getShoushiindex() == true
				&& second > Integer.parseInt(getResources().getString(
						R.string.stop_time))) {
			// Clearing the flag gives one prompt per background period, even if onResume runs
			// again before the next onStop.
			SystemConfigFactory.getInstance(this).getSystemConfig()
					.setShoushiindex(false);
			second = 0;
			if (SystemConfigFactory.getInstance(this).getSystemConfig()
					.getShoushi()) {
				Class gesturepage;
				try {
					// The class is looked up by name with commons-lang ClassUtils; if it is
					// absent, the stack trace is printed and no prompt is shown.
					gesturepage = ClassUtils
							.getClass("net.zalnemex.bulb.fund.GestureVerifyActivity");

					Intent intent = new Intent();
					intent.setClass(this, gesturepage);
					Bundle b = new Bundle();
					b.putBoolean("isotherpage", true);
					intent.putExtras(b);
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		initSetContentView();
		// 初始化控件
		initBindWidget();
		// 地图
		MapinitBindWidget(savedInstanceState);
		// 设置监听
		initSetListener();
		// 初始化数据
		initSetData();
		// 刷新widget
		initRefreshWidget();

		overridePendingTransition(R.anim.activity_ani_enter, 0);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getDecorView().setBackgroundDrawable(null);

		// setSwipeBackEnable dereferences this field, so it works only once onCreate has reached
		// this point.
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
				R.layout.base, null);
		swipeBackLayout.attachToActivity(this);
	}

	@Override
	public void initRefreshWidget() {
	}

	/**
	 * 控制禁用右滑返回上一级页面
	 * 
	 * @param enable
	 *            false 禁用
	 *            <p>
	 *            true 启用
	 */
	public void setSwipeBackEnable(boolean enable) {
		swipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_ani_exist);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_ani_exist);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Content is inflated into android.R.id.content, then base_common_loading is stacked in
		// the same group so the panel overlays the page; the panel starts GONE until showLoading.
		ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView()
				.findViewById(android.R.id.content);
		getLayoutInflater().inflate(layoutResID, viewGroup);

		// 挂载加载页面
		View view1 = getLayoutInflater().inflate(R.layout.base_common_loading,
				viewGroup);

		mLoadingPanel = (RelativeLayout) view1
				.findViewById(R.id.panel_loading);
		mLoadingPanel.setVisibility(View.GONE);
	}

	/**
	 * 显示加载界面
	 */
	protected void showLoading() {
		// The panel exists only after setContentView(int), so this null check keeps showLoading
		// and hideLoading harmless before then or under other setContentView overloads.
		if (mLoadingPanel != null) {
			mLoadingPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载界面
	 */
	protected void hideLoading() {
		if (mLoadingPanel != null) {
			mLoadingPanel.setVisibility(View.GONE);
		}
	}

}
