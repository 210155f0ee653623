/*
 * Hosts the home screen inside a left sliding menu. onCreate replaces its content with a layout
 * whose content frame gets HomeFragment and whose menu gets LeftMenuFragment. The SlidingMenu
 * field sm is created there, and every later menu call and the back key handler use it, so they
 * must come after onCreate. A broadcast with the SHOU_ACTIVITY_FINISH action finishes the activity
 * while the receiver is registered, and two back presses within three seconds clear activities and
 * exit.
 */
package net.zalnemex.iemssupport.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import net.zalnemex.bulb.base.ui.BaseActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.main.model.LeftMenuFragment;

public class HomeActivity extends SlidingFragmentBaseActivity implements
		LeftMenuFragment.IntentDemo, Handler.Callback, android.view.View.OnClickListener {

  SlidingMenu sm;

	/**
	 * Action the finish receiver filters on; any broadcast sent with it closes this activity while
	 * the receiver is registered.
	 */
	public static String SHOU_ACTIVITY_FINISH="NET.ZALNEMEX.ZHINENGWEI.HOMEACTIVITY";
	/**
	 * Zero until the first back press, so the first press shows the exit hint.
	 */
	private long mExitTime;// 用于退出系统时，按两次退出时间
	private ImageView iv_leftMenu;

	// activity finish 广播
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		initView();

		initListener();

		//设置相关
		initSetData();


	}

	private void initSetData() {
		// Replaces the activity_home content set in onCreate; the sliding menu is then attached
		// around this layout.
		setContentView(R.layout.activityfragment_main_slidemenu_layout);

		initData();
		initSlideMenu();
	}




	private void initSlideMenu() {

		// 设置主页面显示的内容HomeFragment
		getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new HomeFragment()).commit();

		// 设置菜单页面显示的内容LeftMenuFragment
		sm = new SlidingMenu(this);
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// setMenu inflates the layout holding left_menu_frame, the container the next transaction
		// fills with LeftMenuFragment.
		sm.setMenu(R.layout.left_menu_frame);
		getFragmentManager().beginTransaction()
				.replace(R.id.left_menu_frame, new LeftMenuFragment()).commit();

	}

	public void setSlidingMenu(boolean isCanSliding) {
		sm.setSlidingEnabled(isCanSliding);

	}

	public void showLeftMenu() {
		sm.toggle();
	}

	private void initData() {

	}

	private void initListener() {
		iv_leftMenu.setOnClickListener(this);
	}

	private void initView() {
		iv_leftMenu = (ImageView) findViewById(R.id.home_menu_img);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 监听activity finish
		IntentFilter filter = new IntentFilter();
		filter.addAction(SHOU_ACTIVITY_FINISH);
		this.registerReceiver(broadcastReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(broadcastReceiver);
	}

	/***
	 * 监听返回按钮
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (sm.isMenuShowing()) {
				sm.toggle();
			} else {
				// Example: with mExitTime at 10000, a press at 11500 is 1500 ms later and exits,
				// while a press at 14000 shows the hint again and restarts the window.
				if ((System.currentTimeMillis() - mExitTime) > 3000) {
					Toast.makeText(HomeActivity.this, getResources()
							.getString(R.string.login_exit), Toast.LENGTH_SHORT)
							.show();
					mExitTime = System.currentTimeMillis();
				} else {
                    BaseActivity.clearActivity();
					finish();
				}
			}
			// Both branches consume the key-down event; key-up events and other keys go to the
			// default dispatch.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Menu fragment callback; it toggles, so it closes the menu only when the menu is open.
	 */
	@Override
	public void hide() {
		sm.toggle();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == iv_leftMenu) {

			this.showLeftMenu();
			Toast.makeText(this, ",,,,,", Toast.LENGTH_SHORT).show();
		}

	}

	public void VisitLogRecordback(String msg) {
		Log.i("JournalRecordBroadcast", msg);
	}

}
