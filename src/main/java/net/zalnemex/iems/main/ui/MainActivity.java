/*
 * Hosts the main screen: a content frame swapped through switchContent and a left sliding menu
 * filled with LeftMenuFragment, on top of the base class's background timeout and loading overlay.
 * At creation it reads the start tab, builds the views, and asks the notification control whether
 * notices exist; isExistNotifi handles the answer and can flag a fault and broadcast an alarm.
 * Public per-tab refresh flags tell content fragments when to reload. Back presses are consumed to
 * give a double-press exit.
 */
package net.zalnemex.iems.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.main.control.notificontrol.NotifiControlFactory;
import net.zalnemex.iems.main.model.FragmentControlCenter;
import net.zalnemex.iems.main.model.FragmentModel;
import net.zalnemex.iems.main.model.LeftMenuFragment;
import net.zalnemex.iems.main.model.RefreshFragmentInterface;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class MainActivity extends SlidingFragmentBaseActivity implements View.OnClickListener {

	private String mTitle;
	private long mExitTime;
	final String TAG = MainActivity.class.getName();
	private Fragment mContent;
	private FragmentControlCenter mControlCenter;
	private ISystemConfig systemconfig;
	public int tab_index =0;
	/** 模块集中刷新 */
	RefreshFragmentInterface refreshInterface;
	SlidingMenu slidingMenu;
	boolean isopen = false;
	public boolean isrecord = false;
	public boolean attention_fresh;
	public boolean status_fresh;
	public boolean vehicle_fresh;
	public boolean fault_fresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras()!=null){
			// When extras are present but carry no tab_index key, the tab defaults to 2; with no
			// extras at all it stays 0.
			tab_index = getIntent().getExtras().getInt("tab_index", 2);
		}
		 
		Log.e(TAG, "tab_index:"+tab_index);
		// The control center and system config are set before setupViews, since initSlideMenu
		// reads the main fragment model from the former and getNotifi reads the stored user
		// message from the latter.
		mControlCenter = FragmentControlCenter.getInstance(this);
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		setupViews();
		Log.e(TAG, "oncreate");
		
		initData();
		MobclickAgent.setDebugMode(true);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setAutoLocation(true);
		// 设置程序被最小化后进入后台之前等待的时间（单位毫秒）。
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.updateOnlineConfig(this);
	}
	
	
	private final String mPageName="AnalyticsHome";
	@Override
	public void onResume() {
		super.onResume();
		
		Log.e(TAG, "onResume");

		// The record-change flag is consumed once: all four tabs are marked for reload and the
		// flag is reset, so later resumes do not reload again.
		if(getSystemconfig().getrecordchangeState()){
			
			attention_fresh = true;
			status_fresh = true;
			vehicle_fresh = true;
			fault_fresh = true;
			getSystemconfig().setrecordchangeState(false);

		}

		MobclickAgent.onPageStart(mPageName); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.e(TAG, "onPause");
		
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(TAG, "onRestart");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "onnewintent+++++++++++++++");
		if(intent.getExtras()!=null){
			// setIntent makes later getIntent calls see the new extras; here a missing tab_index
			// gives 0, unlike the default of 2 in onCreate.
			setIntent(intent);  
			tab_index = intent.getExtras().getInt("tab_index");
		}
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "ondestroy");

		super.onDestroy();
	}

	/**
	 * Marks every tab stale except the one at index, which has just been shown. For example, index
	 * 1 leaves status_fresh false and the other three true, and any index outside 0 to 3 marks all
	 * four.
	 */
	public void setFreshState(int index) {
		
		attention_fresh = true;
		status_fresh = true;
		vehicle_fresh = true;
		fault_fresh = true;

		if (index == 0)
			attention_fresh = false;
		if (index == 1)
			status_fresh = false;
		if(index==2)
			vehicle_fresh=false;
		if(index==3)
			fault_fresh=false;

	}

	private void setupViews() {
		setContentView(R.layout.activityfragment_main_slidemenu_layout);
		initActionBar();
		initSlideMenu();
		getNotifi();
	}
	/** 获取推送信息 **/
	private void getNotifi() {
		
		String userMessage = getSystemconfig().getUserMessage();
		String userId="";
		if(StringUtils.isNotBlank(userMessage)){
			userId=MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String,Object> data = new HashMap<String,Object>();
		datas.put("proVersion", "1.0" );
		datas.put("accountId", userId );
		data.put("type", "1" );
		datas.put("data", data);
		String jsonData = JsonUtils.toJson(datas);
		// The reply goes to isExistNotifi, which is named here as a string, so that method's name
		// must match.
		NotifiControlFactory.getControl().getNotifi("isExistNotifi", this, jsonData);
		
	}

	/**
	 * Parses the same two-level envelope as logout. An outer code of 0, then an inner resultCode
	 * of 1 whose data is neither missing nor the string "0", means notices are pending. That case
	 * sets the fault state and broadcasts MyApplication.alarmAction with msg_push_type "5"; every
	 * other outcome is ignored silently.
	 */
	public void isExistNotifi(String parse) {
		Map<String, Object> allinfo = new HashMap<String,Object>();
		Map<String, Object> maptype = new HashMap<String,Object>();
		allinfo.clear();
		allinfo = JsonUtils.fromJsonToCaseInsensitiveMap(parse);
		
		int resultcode = MapUtils.getIntValue(allinfo, "resultcode");
		String infostring="";
		if (resultcode == 0) {
			infostring = MapUtils.getString(allinfo, "resultContent","");
			maptype.clear();
			maptype = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
			int resultCode = MapUtils.getIntValue(maptype, "resultCode");
			switch (resultCode) {
			case 1:
				if (!MapUtils.getObject(maptype, "data", "0").equals("0")) {
					SystemConfigFactory.getInstance(MainActivity.this).getSystemConfig().setFaultState(true);
					Intent intent = new Intent(MyApplication.alarmAction);
					intent.putExtra("msg_push_type", "5");
					sendBroadcast(intent);
				}
			}
		}

	}

	// 配置SlideMenu
	private void initSlideMenu() {
		FragmentModel fragmentModel = mControlCenter.getMainFragmentModel();
		switchContent(fragmentModel);
		// slidingMenu is assigned before the LeftMenuFragment transaction below, which that
		// fragment's onCreate relies on when it calls setSlidingMenu(false).
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		setBehindContentView(R.layout.left_menu_frame);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.left_menu_shadow);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.left_menu_frame,
						new LeftMenuFragment()).commit();
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setFadeDegree(0.25f);
	}

	// 配置ActionBar
	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout_multi);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.hide();
	}

	public void setSlidingMenu(boolean flag) {
		slidingMenu.setSlidingEnabled(flag);
	}

	public void switchContent(FragmentModel fragment) {
		mTitle = fragment.mTitle;
		mContent = fragment.mFragment;
		getFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
		// 关闭滑动菜单
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	public void showLeftMenu() {
		toggle();
		// isopen tracks only toggles made here; the iv_left_icon path in onClick toggles without
		// updating it.
		isopen = !isopen;
		Log.e("isopen", isopen + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			toggle();
			break;
		case R.id.iv_right_icon:
			showSecondaryMenu();
			break;
		default:
			break;
		}
	}

	public void RefreshFragment() {
		if (refreshInterface != null) {
			refreshInterface.toRefreshFragment();
		}
	}

	/**
	 * Holds a single listener: a later call replaces the earlier one, and RefreshFragment does
	 * nothing until one is set.
	 */
	public void setInterface(RefreshFragmentInterface refreshInterface) {
		this.refreshInterface = refreshInterface;
	}

	public void initData() {
	getVclCache();
	}

	public void getVclCache() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean k = true;
		// 捕获动作:按下按返回键
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (isopen) {
				isopen = (isopen) ? false : true;
			} else {
				if (!isopen) {
					if ((System.currentTimeMillis() - mExitTime) > 3000) {
						Toast.makeText(this, getResources().getString(com.sam.R.string.login_exit), Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();

					} else {
						finish();
					}
				}
			}
			k = true;
		} else {
			k = super.dispatchKeyEvent(event);
		}
		return k;
	}

	
	public void showWaiting() {
	}

	/** 关闭等待提示 */
	public void closeWaiting() {
	}

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	public void VisitLogRecordback(String result) {
		
		Log.i("JournalRecordBroadcast", result);
		
	}

}
