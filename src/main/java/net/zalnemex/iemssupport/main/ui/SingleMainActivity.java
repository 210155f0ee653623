/*
 * Hosts the single-customer main screen: it puts SingleParentFragment into content_frame, installs
 * a custom action bar, and switches the top-bar buttons and title per tab through
 * refreshTitleLayout. onClick handles the top-bar buttons itself and forwards any other click,
 * including the report popup's options, to the GetChildOnClick set by a fragment. Fragments talk
 * back through public fields (refresh flags, report_num) and through setInterface/RefreshFragment.
 * At startup it asks a notification control whether notices exist, and isExistNotifi handles that
 * reply. While it is registered, any broadcast with the MAIN_ACTIVITY_FINISH action closes the
 * activity.
 */
package net.zalnemex.iemssupport.main.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.fund.GestureVerifyActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.main.control.notificontrol.NotifiControlFactory;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.model.GetChildOnClick;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.mainfragment.ui.SingleParentFragment;
import net.zalnemex.iemssupport.notificationset.ui.NotificationSetActivity;
import net.zalnemex.iemssupport.search.ui.SearchActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

@SuppressLint("InflateParams")
public class SingleMainActivity extends SlidingFragmentBaseActivity implements View.OnClickListener{
	
	final String TAG = SingleMainActivity.class.getName();
	private ImageView ivMenu,ivSearch,ivSet,ivModeSC,ivModeMC,ivBack,imgAdd;
	private TextView tvTitle,tvReportTitle;
	private LinearLayout llReport;
	SlidingMenu sm;
	View actionbarLayout;
	PopupWindow window;
	GetChildOnClick getChildOnClick;
	private ISystemConfig systemconfig;
	RefreshFragmentInterface refreshInterface;
	//页面打点记录
	private final String mPageName = "单客户模式主activity界面";
	public PopupWindow puwReport;
	/**
	 * Last report choice stored by getReporttxt, in the range 0 to 4.
	 */
	public int report_num=0;
	/**
	 * Per-tab refresh flags. onResume sets all three when the config reports a changed record, and
	 * setFreshState sets them with one flag cleared.
	 */
	public boolean atn_fresh,list_fresh,fault_fresh;
	/**
	 * Cleared by onPause, onRestart, onStop and onDestroy, so the platform popup can only open
	 * before the activity has first been paused.
	 */
	boolean canShowPopup=true;
	/**
	 * Set to 1 after the first focus change, so the popup check runs once for each instance.
	 */
	int focusCount=0;
	/**
	 * Starts at 1. Only cases 7, 8 and 10 of refreshTitleLayout change it, and only the value 7
	 * changes the FROM extra sent by the search button.
	 */
	int state=1;
	public static String MAIN_ACTIVITY_FINISH="NET.ZALNEMEX.ZHINENGWEI.SINGLEMAINACTIVITY";
	/**
	 * Finishes the activity on any matching broadcast and ignores the intent's extras.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			SingleMainActivity.this.finish();
		}
	};
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup shows only when the intent extras carry moshi = 3. If moshi is missing it
		// counts as 0, and nothing is shown.
		if (focusCount==0&&canShowPopup) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				int moshi =0;
				if(bundle.containsKey("moshi")){
					moshi = bundle.getInt("moshi");
				}
				if(moshi==3){
					showPopwindow();
				}
			}
		}
		focusCount=1;
	}
	/**
	 *   平台菜单
	 */
	private View view;
	private Button first;
	/**
	 * Builds the popup, its view and its animation once and reuses them on later calls. When the
	 * tween on the first button ends, the listener dismisses the window, so the popup stays up
	 * only as long as that animation runs.
	 */
	private void showPopwindow() {
		if (window == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			animation = AnimationUtils.loadAnimation(this, R.anim.tween);
			view = inflater.inflate(R.layout.popwindow, null);
			first = (Button) view.findViewById(R.id.first);
			window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					if(window!=null){
					if (window.isShowing()) {
						window.dismiss();
					}
					}
				}
			});
		}
		if(window==null)return;
			// Stops the same popup from being shown on top of itself.
			if (!window.isShowing() ) {
				View parent = findViewById(R.id.content_frame);
				window.showAtLocation(parent, Gravity.CENTER, 0, 0);
				first.startAnimation(animation);
			}
	}
	private Animation animation;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setupViews, because getNotifi inside it reads getSystemconfig().
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		setupViews();
		Log.e(TAG, "oncreate");
		//页面统计
		MobclickAgent.setDebugMode(true);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setAutoLocation(true);
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.updateOnlineConfig(this);
		if (getIntent().getExtras() != null) {
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		//只要车辆有修改过信息就刷新缓存，否则直接从缓存里取数据
		if(getSystemconfig().getrecordchangeState()){
			atn_fresh=true;
			list_fresh=true;
			fault_fresh=true;
		}
		MobclickAgent.onPageStart(mPageName); //统计页面
		MobclickAgent.onResume(this);
		//注册广播，收到finish命令时关闭该界面
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MAIN_ACTIVITY_FINISH);
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(broadcastReceiver, intentFilter);
		// Each resume puts the top bar back to the tab 0 layout.
		refreshTitleLayout(0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
		MobclickAgent.onPageEnd(mPageName); // 统计页面
		MobclickAgent.onPause(this);
		canShowPopup=false;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(TAG, "onRestart");
		canShowPopup=false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop");
		canShowPopup=false;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "onnewintent+++++++++++++++");
		// Replaces getIntent only when extras are present, so the later focus check reads the new
		// extras. A missing tab_index resets tabCurrent to 0.
		if (intent.getExtras() != null) {
			setIntent(intent);
			ModeConstants.tabCurrent=intent.getExtras().getInt("tab_index", 0);
		}
	}
	@Override
	protected void onDestroy() {
		Log.e(TAG, "ondestroy");
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		canShowPopup=false;
	}
	/**
	 * 设置从修改车辆信息页面跳转回各子fragment是否需要刷新，先全部置为刷新
	 * @param i  0时关注不刷新，1时列表不刷新，2时故障不刷新
	 */
	public void setFreshState(int i) {
		// Example: i = 1 gives atn true, list false and fault true. Any value other than 0, 1 or 2
		// leaves all three flags true.
		atn_fresh=true;
		list_fresh=true;
		fault_fresh=true;
		if(i==0){
			atn_fresh=false;
		}
		if(i==1){
			list_fresh=false;
		}
		if(i==2){
			fault_fresh=false;
		}
	}
	private void setupViews() {
		// The content view and the action bar must be in place before initViews looks up its views
		// by id.
		setContentView(R.layout.activityfragment_main_slidemenu_layout);
		initActionBar();
		initSlideMenu();
		setLodingView(R.layout.activityfragment_main_slidemenu_layout);
		initViews();
		getNotifi();
	}
	private void initViews() {

		tvTitle = (TextView) findViewById(R.id.single_tv_title);
		ivMenu = (ImageView) findViewById(R.id.single_iv_menu);
		ivBack = (ImageView) findViewById(R.id.single_iv_back);
		ivModeSC = (ImageView) findViewById(R.id.single_iv_sc);
		ivModeMC = (ImageView) findViewById(R.id.single_iv_mc);
		ivSearch = (ImageView) findViewById(R.id.single_iv_search);
		imgAdd = (ImageView) findViewById(R.id.compare_img_add_single);
		ivSet = (ImageView) findViewById(R.id.single_iv_set);
		llReport = (LinearLayout) findViewById(R.id.single_ll_report);
		llReport.setOnClickListener(this);
		initPopwindow();
		tvReportTitle =(TextView)findViewById(R.id.single_tv_reporttitle);
		
		// Both modes show the same title. Only the back button and the mode icons differ.
		if (ModeConstants.isMulti) {
			tvTitle.setText(getResources().getString(
					R.string.parent_fragment_menu_vehicle_title)
					+ ModeConstants.scName);
			ivBack.setVisibility(View.VISIBLE);
			ivMenu.setVisibility(View.GONE);
			ivModeMC.setVisibility(View.VISIBLE);
			ivModeSC.setVisibility(View.GONE);
		} else {
			tvTitle.setText(getResources().getString(
					R.string.parent_fragment_menu_vehicle_title)
					+ ModeConstants.scName);
			ivBack.setVisibility(View.GONE);
			ivMenu.setVisibility(View.GONE);
			ivModeMC.setVisibility(View.GONE);
			ivModeSC.setVisibility(View.VISIBLE);
		}
		// Runs after the visibility changes so that each label matches its icon.
		showWords();
	
		ivModeMC.setOnClickListener(this);
		ivModeSC.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivMenu.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		ivSet.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
	}
	/**
	 * The five report options have no handler of their own. onClick finds none of them among its
	 * top-bar views, so it passes their clicks to getChildOnClick. Focusable plus outside touch
	 * plus a transparent background lets a tap outside the popup dismiss it.
	 */
	@SuppressLint("InflateParams") public void initPopwindow() {
		TextView tv_zn,tv_zy,tv_zl,tv_yy,tv_yl;
		View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_report_include, null,
				false);
		puwReport = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		puwReport.setOutsideTouchable(true);
		puwReport.setFocusable(true);
		puwReport.setBackgroundDrawable(new ColorDrawable(0));
		 tv_zn = (TextView) popupWindow_view
				.findViewById(R.id.report_tv_zn);
		 tv_zy = (TextView) popupWindow_view
				.findViewById(R.id.report_tv_zy);
		 tv_zl = (TextView) popupWindow_view
				.findViewById(R.id.report_tv_zl);
		 tv_yy = (TextView) popupWindow_view
				.findViewById(R.id.report_tv_yy);
		 tv_yl = (TextView) popupWindow_view
				.findViewById(R.id.report_tv_yl);
		 tv_zn.setOnClickListener(this);
		 tv_zy.setOnClickListener(this);
		 tv_zl.setOnClickListener(this);
		 tv_yy.setOnClickListener(this);
		 tv_yl.setOnClickListener(this);
	}
	/**
	 * Sends {"proVersion":…, "accountId":userId, "data":{"type":"1"}} to the notification control,
	 * together with the string "isExistNotifi", which matches the public handler below.
	 */
	private void getNotifi() {
		String json = getSystemconfig().getUserMessage();
		Map<String, Object> userinfo = null;
		String userInfo = "";
		// With blank user data, accountId is sent as an empty string.
		if (StringUtils.isNotBlank(json)) {
			userinfo = JsonUtils.fromJsonToCaseInsensitiveMap(json);
			userInfo = MapUtils.getString(userinfo, "userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getResources().getString(R.string.newsLast_ver));
		datas.put("accountId", userInfo);
		data.put("type", "1");
		datas.put("data", data);
		String jsonData = JsonUtils.toJson(datas);
		NotifiControlFactory.getControl()
				.getNotifi("isExistNotifi", this, jsonData);
	}

	/**
	 * Unwraps two levels of reply. The outer resultcode must be 0, then the resultContent string
	 * is parsed again and its resultCode must be 1. The maps ignore key case. Example:
	 * resultContent "{\"resultCode\":1,\"data\":3}" gives data 3, which is not "0", so the fault
	 * state is set and the broadcast goes out.
	 */
	public void isExistNotifi(String param) {
		String infostring = "";
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> allinfo = new HashMap<String, Object>();
		Map<String, Object> resultContent = JsonUtils
				.fromJsonToCaseInsensitiveMap(param);
		int resultcode = MapUtils.getIntValue(resultContent, "resultcode");
		if (resultcode == 0) {
			infostring = MapUtils.getString(resultContent, "resultContent", "");
			allinfo = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
			int resultCode = MapUtils.getIntValue(allinfo, "resultCode");
			switch (resultCode) {
			case 1:
				map = JsonUtils
						.fromJsonToCaseInsensitiveMap(infostring);
				// A missing data key falls back to "0", which means no notification.
				Object data = MapUtils.getObject(map, "data", "0");
				if (!data.equals("0")) {
					SystemConfigFactory.getInstance(this).getSystemConfig()
							.setFaultState(true);
					// 主页发送广播刷新底部广播通知
					Intent intent = new Intent(MyApplication.alarmAction);
					intent.putExtra("msg_push_type", "5");
					sendBroadcast(intent);
				}
				break;
			}
		}
	}	
	private void initSlideMenu() {
		// Creates the fragment that fills the content frame. The sliding menu object is made right
		// afterwards, and setSlidingMenu, showLeftMenu and the back key rely on it.
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, new SingleParentFragment())
				.commit();
		sm = new SlidingMenu(this);
	}
	@SuppressLint("InflateParams")
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionbarLayout = LayoutInflater.from(this).inflate(
				R.layout.actionbar_layout_single, null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionbarLayout);
	}
	public void setSlidingMenu(boolean flag) {
		sm.setSlidingEnabled(flag);
	}
	public void showLeftMenu() {
		sm.toggle();
	}
	@Override
	public void onClick(View v) {
		// Kept outside the else-if chain below. The last branch excludes imgAdd so its click is
		// not also forwarded to the child handler.
		if(v==imgAdd){
			Intent intentSearch = new Intent(SingleMainActivity.this,
					SearchActivity.class);
			Bundle bundleFROM = new Bundle();
			bundleFROM.putInt("FROM", 2);
			intentSearch.putExtras(bundleFROM);
			startActivity(intentSearch);
				}
		// Goes back to multi mode: clears the selected name and code, closes any registered single
		// activity, sets model 0 and finishes.
		if (v == ivBack) {
			ModeConstants.isMulti = true;
			ModeConstants.scName = "";
			ModeConstants.scCode = "";
			ModeConstants.finishCurrentSingleMainActivity();
			systemconfig.setmodel(0);
			finish();
		} else if (v == ivModeSC) {
			ModeConstants.isMulti = true;
			ModeConstants.scName = "";
			ModeConstants.scCode = "";
			// If getShoushi is true, the gesture screen opens with duo = 8 and model 1. Otherwise
			// MainActivity opens with moshi = 3 and model 0. Both paths finish this activity.
			if(SystemConfigFactory.getInstance(this).getSystemConfig().getShoushi()){
				Intent intent2 = new Intent(this, GestureVerifyActivity.class);
				Bundle b2 = new Bundle();
				b2.putBoolean("isotherpage", false);
				b2.putInt("duo", 8);
				intent2.putExtras(b2);
				systemconfig.setmodel(1);
				startActivity(intent2);
			}else{
			Intent intent = new Intent(this, MainActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("isotherpage", false);
			b.putInt("moshi", 3);
			intent.putExtras(b);
			systemconfig.setmodel(0);
			startActivity(intent);
			}
			finish();	
		} else if (v == ivModeMC) {
			// Registers this instance so that ModeConstants.finishCurrentSingleMainActivity can
			// close it later.
			ModeConstants.setCurrentSingleMainActivity(this);
			Intent intentSearch = new Intent(SingleMainActivity.this,
					SearchActivity.class);
			Bundle bundleFROM = new Bundle();
			bundleFROM.putInt("FROM", 0);
			intentSearch.putExtras(bundleFROM);
			startActivity(intentSearch);
		} else if (v == ivSearch) {
			Intent intentSearch = new Intent(SingleMainActivity.this,
					SearchActivity.class);
			Bundle bundleFROM = new Bundle();
			//跳转搜索界面时，state值实际是搜索的模式
			if(state==7){
				bundleFROM.putInt("FROM", 7);
			}else{
			bundleFROM.putInt("FROM",
					4);
			}
			intentSearch.putExtras(bundleFROM);
			startActivity(intentSearch);
		} else if (v == ivSet) {
			Intent intentSet = new Intent(this, NotificationSetActivity.class);
			startActivity(intentSet);
		} else if (v != imgAdd && getChildOnClick != null) {
			getChildOnClick.childOnClick(v);
		}
	}
	//设置报表选项的选中背景
		public void setReportViewbackgroud(int option) {
			TextView[] options = {(TextView) puwReport.getContentView().findViewById(R.id.report_tv_zn) ,
					(TextView) puwReport.getContentView().findViewById(R.id.report_tv_zy) ,
					(TextView) puwReport.getContentView().findViewById(R.id.report_tv_zl) ,
					(TextView) puwReport.getContentView().findViewById(R.id.report_tv_yy) ,
					(TextView) puwReport.getContentView().findViewById(R.id.report_tv_yl) };
			for (int i = 0; i < 5; i++) {
				options[i].setBackgroundResource(R.drawable.apptextstyle_gray);

			}
			options[option - 1].setBackgroundResource(R.drawable.apptextstyle_blue);
		}
		//调用接口
		public void RefreshFragment(){
			// Does nothing until a fragment has called setInterface.
			if(refreshInterface != null)
				refreshInterface.toRefreshFragment();
		}
		public void setInterface(RefreshFragmentInterface refreshInterface){
			this.refreshInterface=refreshInterface;
		}
	public void initData() {
	}

	public void getVclCache() {
		
	}
	/** 退出需要时间 */
	private long mExitTime;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only back-key down events are handled here, and they are consumed by returning true.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// 按返回键退出时，将菜单收回；再按一次退出
				if (sm.isMenuShowing()) {
					sm.toggle();
				} else {// 1.单车队增加判断，退到多车队；2.多车队判断，退出主页面
					if (ModeConstants.isMulti) {
						ModeConstants.scName="";
						ModeConstants.scCode="";
						systemconfig.setmodel(0);
						finish();
					} else {
						// Exit needs two presses within 3000 ms. Example: a press at t shows the
						// toast, a second press at t + 2000 finishes and resets tabCurrent, and a
						// press at t + 4000 shows the toast again.
						if ((System.currentTimeMillis() - mExitTime) > 3000) {
							Toast.makeText(SingleMainActivity.this,
									getResources().getString(R.string.login_exit),
									Toast.LENGTH_SHORT).show();
							mExitTime = System.currentTimeMillis();
						} else {
							ModeConstants.tabCurrent=0;
							finish();
						}
					}
				}
				return true;
			}
			return super.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * 更改各fragment状态所引起的顶栏变换</br> 0:车辆关注</br> 1:车队分布</br> 2:故障</br>
	 * 3:运营报表</br> 4:车辆对比</br> 7、8、10:只记录状态</br>
	 */
	public void refreshTitleLayout(int index) {
		
		switch (index) {
				case 0:
				if (ModeConstants.isMulti) {
						tvTitle.setText(getResources().getString(
								R.string.parent_fragment_menu_vehicle_title)
								+ ModeConstants.scName);
						ivModeMC.setVisibility(View.VISIBLE);
						ivModeSC.setVisibility(View.GONE);	
				}
				else {
					tvTitle.setText(getResources().getString(
							R.string.parent_fragment_menu_vehicle_title)
								+ ModeConstants.scName);
					ivModeMC.setVisibility(View.GONE);
					ivModeSC.setVisibility(View.VISIBLE);
				}
				ivSet.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
				llReport.setVisibility(View.GONE);
				imgAdd.setVisibility(View.GONE);
				break;
			case 1:
				// The multi-mode icon shows only when isMulti is true and scName is exactly one
				// space. Any other name shows the single-mode icon.
				if (ModeConstants.isMulti&&ModeConstants.scName.equals(" ")) {
					tvTitle.setText(getResources().getString(R.string.cheduifenbu)+ModeConstants.scName);
					ivModeMC.setVisibility(View.VISIBLE);
					ivModeSC.setVisibility(View.GONE);
				} 
				else {
					tvTitle.setText(getResources().getString(R.string.cheduifenbu)+ModeConstants.scName);
					ivModeMC.setVisibility(View.GONE);
					ivModeSC.setVisibility(View.VISIBLE);
				}
				ivSet.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
				llReport.setVisibility(View.GONE);
				imgAdd.setVisibility(View.GONE);
				break;
			case 2:
				tvTitle.setText(getResources().getString(
						R.string.parent_fragment_menu_warn));
				ivModeMC.setVisibility(View.GONE);
				ivModeSC.setVisibility(View.GONE);
				ivSet.setVisibility(View.VISIBLE);
				ivSearch.setVisibility(View.GONE);
				llReport.setVisibility(View.GONE);
				imgAdd.setVisibility(View.GONE);
				break;
			case 3:
				if (ModeConstants.isMulti&&ModeConstants.scName.equals(" ")) {
					tvTitle.setText(getResources().getString(
							R.string.parent_fragment_menu_report)
							+ ModeConstants.scName);
					ivModeMC.setVisibility(View.VISIBLE);
					ivModeSC.setVisibility(View.GONE);
				} else {
					tvTitle.setText(getResources().getString(
							R.string.parent_fragment_menu_report)
							+ ModeConstants.scName);
					ivModeMC.setVisibility(View.GONE);
					ivModeSC.setVisibility(View.VISIBLE);
				}
				ivSearch.setVisibility(View.GONE);
				ivSet.setVisibility(View.GONE);
				llReport.setVisibility(View.VISIBLE);
				imgAdd.setVisibility(View.GONE);
				// Entering the report tab clears the report title and resets report_num to 0.
				getReporttxt(0);
				break;
			case 4:
				tvTitle.setText(getResources().getString(R.string.compare_title));
				ivSet.setVisibility(View.GONE);
				ivSearch.setVisibility(View.GONE);
				imgAdd.setVisibility(View.VISIBLE);
				ivModeMC.setVisibility(View.GONE);
				ivModeSC.setVisibility(View.GONE);
				break;
				case 7:
					state=7;
					break;
				case 8:
					state=8;
					break;
				case 10:
					state=10;
					break;
			default:
				break;
		}
		showWords();
	}

	/** Each top-bar word (the TextView over its image) shows only with its image. */
	private void showWords() {
		for (ImageView v : new ImageView[] { ivMenu, ivBack, ivModeSC, ivModeMC, ivSearch, ivSet, imgAdd }) {
			((ViewGroup) v.getParent()).getChildAt(1).setVisibility(v.getVisibility());
		}
	}
	//获得报表标题
	public void getReporttxt(int num){
		switch(num)
			{
			case 0:
				tvReportTitle.setText("");
				report_num=num;
				break;
			case 1:
				tvReportTitle.setText(getResources().getString(R.string.zhoubao_youhaopaiming));
				report_num=num;
				break;
			case 2:
				tvReportTitle.setText(getResources().getString(R.string.zhoubao_lichengpaiming));
				report_num=num;
				break;
			case 3:
				tvReportTitle.setText(getResources().getString(R.string.yuebao_youhaopaiming));
				report_num=num;
				break;
			case 4:
				tvReportTitle.setText(getResources().getString(R.string.yuebao_lichengpaiming));
				report_num=num;
				break;
		}
	}
	
	public void showWaiting() {
		
	}

	public void closeWaiting() {
		
	}
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}
	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	public void setGetChildOnClick(GetChildOnClick cc){
		getChildOnClick=cc;
	}
}
