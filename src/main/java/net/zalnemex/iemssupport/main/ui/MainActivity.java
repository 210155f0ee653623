/*
 * Runs the main multi-customer screen. On creation it resets the shared ModeConstants selection,
 * builds a custom action bar, puts a ParentFragment into content_frame, and sends a reminder query
 * whose reply is parsed by isExistNotifi. On a fault result, isExistNotifi sets the fault flag and
 * broadcasts an alarm intent. Child fragments change the title bar through freshTitleLayout, and
 * they register a refresh callback and a handler for other clicks through setInterface and
 * setGetChildOnClick. A receiver registered in onResume finishes the activity whenever an intent
 * with the MAIN_ACTIVITY_FINISH action is broadcast.
 */
package net.zalnemex.iemssupport.main.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.main.control.SaveVclCacheControlFactory;
import net.zalnemex.iems.main.control.notificontrol.NotifiControlFactory;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.model.GetChildOnClick;
import net.zalnemex.iemssupport.main.model.LeftMenuFragment;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.mainfragment.ui.ParentFragment;
import net.zalnemex.iemssupport.notificationset.ui.NotificationSetActivity;
import net.zalnemex.iemssupport.search.ui.SearchActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class MainActivity extends SlidingMainFragmentBaseActivity implements View.OnClickListener,LeftMenuFragment.IntentDemo{
	/**
	 * Action matched by broadcastReceiver; while it is registered, any broadcast with this action
	 * closes this activity.
	 */
	public static String MAIN_ACTIVITY_FINISH = "NET.ZALNEMEX.ZHINENGWEI.MAINACTIVITY";
	private ImageView ivMenu;
	private ImageView ivSearch;
	private ImageView ivSet;
	private ImageView ivMode;
	private TextView tvTitle;
	private ImageView imgAdd;
	/**
	 * onResume sets these four flags together, and setFreshState also sets them, mapping positions
	 * 0 to 3 onto them in this order.
	 */
	public boolean atn_car_fresh;
	public boolean atn_cus_fresh;
	public boolean list_fresh;
	public boolean fault_fresh;
	public boolean isrecord = false;
	
	private Animation animation; 
	private ISystemConfig systemconfig;
	SlidingMenu sm;
	private long mExitTime;
	GetChildOnClick getChildOnClick;
	private final String mPageName = "主页界面";
	View actionbarLayout;
	private Button bt_dian;
	/**
	 * Holds the last code 7, 8 or 10 given to freshTitleLayout; onClick sends FROM 7 to search
	 * only while it is 7.
	 */
	int state = 0;
	private  View view;
	private Button first;
	PopupWindow popupWindow;
	TextView imageView;
	Button textView;
	FrameLayout layout;
	RefreshFragmentInterface refreshInterface;

	int i = 0;//用在onWindowFocusChanged（）这个方法中，起到只执行一次的作用
	
	/**
	 * Starts true and is cleared by onPause, onRestart, onStop and onDestroy, so the popup check
	 * can only pass before the first pause.
	 */
	boolean hasFocus1=true;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// i becomes 1 after the first call whatever happened, so if the first focus event is a
		// loss the popup is never shown.
		if (i == 0 && hasFocus1==true ) {
			 Bundle bundle=getIntent().getExtras();
			 if (bundle!=null) {
				int moshi = 0;
				if (bundle.containsKey("moshi")) {
					moshi = bundle.getInt("moshi");
				}
				 // A "moshi" extra of 3 shows the popup; a missing key leaves 0 and nothing is
				 // shown.
				 if (moshi==3) {
					showPopwindow();
				}
			}
		}
		i = 1;
	}
	
	/**
	 * Builds the popup and its tween animation once and reuses them; the listener dismisses the
	 * window when the animation on its button ends, so the popup stays up only for the animation's
	 * length.
	 */
	@SuppressWarnings("deprecation")
	private void showPopwindow(){
		if(window==null){
			LayoutInflater inflater=LayoutInflater.from(this);
			animation = AnimationUtils.loadAnimation(this, R.anim.tween);  
			view=inflater.inflate(R.layout.popwindow_1, null);
			first=(Button)view.findViewById(R.id.bt_dierge);
			window=new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
		    animation.setAnimationListener(new Animation.AnimationListener() {
	            /** 
	             * 动画结束 
	             */  
	            @Override  
	            public void onAnimationEnd(Animation arg0) {  
	            	if(window!=null&&window.isShowing()){
	            		window.dismiss(); 
	            	}
	            }  
	            /** 
	             * 动画开始 
	             */  
	            @Override  
	            public void onAnimationStart(Animation arg0) {  
	            }  
	            /** 
	             * 动画重复  
	             */  
	            @Override  
	            public void onAnimationRepeat(Animation arg0) {  
	            }  
	        });
		}
		// Shows the popup centred over content_frame only when it is hidden, so a repeated call
		// does not restart the animation.
		if(window!=null&&!window.isShowing()){
			View parent=findViewById(R.id.content_frame);
			window.showAtLocation(parent, Gravity.CENTER, 0, 0);
			first.startAnimation(animation);  
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("主页界面", "..............................................................");
		if (getIntent().getExtras() != null) {
			// The tab_index extra picks the starting tab in the shared ModeConstants and defaults
			// to 0.
			ModeConstants.tabCurrent = getIntent().getExtras().getInt("tab_index",0);
		}
		// systemconfig must be set before setupViews, because getNotifi reads the stored user
		// message from it.
		setSystemconfig(SystemConfigFactory.getInstance(MainActivity.this).getSystemConfig());
		// Every creation resets the shared mode to multi and clears the selected sc name and code.
		ModeConstants.isMulti = true;	
		ModeConstants.scName = "";
		ModeConstants.scCode = "";
		
		systemconfig.setmodel(0);
		setupViews();
		if (getIntent().getExtras() != null) {
		}
		initData();
		// 开启友盟统计
		MobclickAgent.setDebugMode(true);
		// Automatic activity tracking is off, so page time is reported by hand through onPageStart
		// and onPageEnd in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setAutoLocation(true);
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.updateOnlineConfig(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		JournalRecordutils.setdata(this, "客户车辆");
		// A pending record change marks all four flags for reload, and the change state is then
		// cleared so it is used up once.
		if (getSystemconfig().getrecordchangeState()) {
			atn_car_fresh = true;
			atn_cus_fresh = true;
			list_fresh = true;
			fault_fresh = true;
			getSystemconfig().setrecordchangeState(false);
		}
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MAIN_ACTIVITY_FINISH);
		// Registered on each resume and unregistered in onDestroy.
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		hasFocus1=false;
		// MyApplication.flg asks for one close log entry; resetting it keeps the entry from being
		// written again on the next pause.
		if (MyApplication.flg) {
			JournalRecordutils.setdata(this, "关闭");
			MyApplication.flg=false;
		}
	}
	
	protected void onRestart() {
		super.onRestart();
		this.hasFocus1=false;
	}
	protected void onStop() {
		super.onStop();
		this.hasFocus1=false;
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The stored intent is replaced only when the new one has extras; otherwise getIntent
		// keeps returning the older extras.
		if (intent.getExtras() != null) {
			this.setIntent(intent);
			ModeConstants.tabCurrent = intent.getExtras().getInt("tab_index",0);
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		hasFocus1=false;
	}
	
	/**
	 * Marks every flag for reload except the one at pos. For example, pos 2 leaves list_fresh
	 * false and the other three true, and a pos outside 0 to 3 leaves all four true.
	 */
	public void setFreshState(int pos) {
		atn_car_fresh = true;
		atn_cus_fresh = true;
		list_fresh = true;
		fault_fresh = true;
		if (pos == 0) {
			atn_car_fresh = false;
		}
		if (pos == 1) {
			atn_cus_fresh = false;
		}
		if (pos == 2) {
			list_fresh = false;
		}
		if (pos == 3) {
			fault_fresh = false;
		}
	}

	private void setupViews() {
		// The layout must be set first, because initSlideMenu puts a fragment into content_frame
		// and initview looks up views from this layout.
		setContentView(R.layout.activityfragment_main_slidemenu_layout);
		initActionBar();
		initSlideMenu();
		setLodingView(R.layout.activityfragment_main_slidemenu_layout);
		initview();
		getNotifi();
	}

	
	private void initview() {
		tvTitle = (TextView) this.findViewById(R.id.multi_tv_title);
		ivMenu = (ImageView) this.findViewById(R.id.multi_iv_menu);
		ivSearch = (ImageView) this.findViewById(R.id.multi_iv_search);
		ivSet = (ImageView) this.findViewById(R.id.multi_iv_set);
		ivMode = (ImageView) this.findViewById(R.id.multi_iv_mode_mc);
		imgAdd = (ImageView) this.findViewById(R.id.compare_img_add);
		layout=(FrameLayout)findViewById(R.id.content_frame);
	
		tvTitle.setText(getResources().getString(R.string.parent_fragment_menu_vehicle_title));
		ivMode.setOnClickListener(this);
		ivMenu.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		ivSet.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
	}
	
	/**
	 * Sends {proVersion "1.0", accountId, data {type "1"}}; accountId stays empty when no user
	 * message is stored or it has no userId. The first string passed matches the name of the
	 * public isExistNotifi method.
	 */
	private void getNotifi(){
		String userId = "";
		String userMessage = getSystemconfig().getUserMessage();
		if (StringUtils.isNotBlank(userMessage)) {
			Map<String, Object> userinfo = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId = MapUtils.getString(userinfo, "userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new  HashMap<String, Object>();
		datas.put("proVersion","1.0");
		datas.put("accountId",userId);
		data.put("type","1");
		datas.put("data", data);
		String jsonData = JsonUtils.toJson(datas);
		NotifiControlFactory.getControl().getNotifi("isExistNotifi",this,jsonData);//查询是否有提醒
	}
	/**
	 * Reads a two-level reply. The outer resultcode must be 0, and a missing key also reads as 0.
	 * The nested resultContent JSON is then parsed, and only its resultCode 1 is acted on.
	 */
	public void isExistNotifi(String msg) {
		Toast.makeText(this, getResources().getString(R.string.xiangfuwuqixunwenshi)+msg, Toast.LENGTH_LONG);
		Log.i("MainActivity向服务器询问是否有提醒",msg);
		HashMap<String, String> result = new HashMap<String, String>();
		Map<String, Object> reinfo = new HashMap<String, Object>();
		Map<String, Object> allinfo = JsonUtils.fromJsonToCaseInsensitiveMap(msg);
		int resultcode = MapUtils.getIntValue(allinfo, "resultcode");
		if (resultcode == 0) {
			String infostring = MapUtils.getString(allinfo, "resultContent","");
			reinfo = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
			int resultCode = MapUtils.getIntValue(reinfo, "resultCode");
			Object data = "0";
			switch (resultCode) {
			case 1://故障
				Map<String, Object> resultinfo = new HashMap<String, Object>();
				resultinfo = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
				data = MapUtils.getObject(resultinfo, "data", "0");
				// A missing data key yields the default "0", so no fault state is set and no alarm
				// is sent.
				if (!data.equals("0")) {
					SystemConfigFactory.getInstance(MainActivity.this).getSystemConfig().setFaultState(true);
					Intent intent = new Intent(MyApplication.alarmAction);	
					// Alarm broadcast with push type "5", sent only after the fault state has been
					// stored in the system config.
					intent.putExtra("msg_push_type", "5");
					sendBroadcast(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	private void initSlideMenu() {
		// sm is created here and must exist before setSlidingMenu, showLeftMenu or hide are
		// called, since each uses it directly.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, new ParentFragment()).commit();
		sm = new SlidingMenu(this);
	}

	@SuppressLint("InflateParams")
	private void initActionBar() {
		ActionBar actionBar = this.getActionBar();
		// Inflated without a parent and set as the custom action bar view; the title, home and
		// logo are switched off so only this layout shows.
		actionbarLayout = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_multi, null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionbarLayout);
	}

	public void setSlidingMenu(boolean isMulti) {
		sm.setSlidingEnabled(isMulti);
	}

	public void showLeftMenu() {
		this.sm.toggle();
	}
	
	/**
	 * Top-bar icons are matched by identity. Any other view goes to getChildOnClick, which must
	 * have been set through setGetChildOnClick before such a click. Search screens are opened with
	 * FROM 0 for mode, 1 or 7 for search, and 2 for expert add.
	 */
	@Override
	public void onClick(View v) {
		 if (v == ivMenu) {
			JournalRecordutils.setdata(MainActivity.this, "返回主菜单");
			finish();
		} else if (v == ivMode) {
			JournalRecordutils.setdata(MainActivity.this, "单多客户模式切换");
			MobclickAgent.onEvent(MainActivity.this, "113");
			// This activity is stored in ModeConstants before SearchActivity starts, in both the
			// mode and the search branch.
			ModeConstants.setCurrentMainActivity(MainActivity.this);
			Intent intent = new Intent(MainActivity.this,SearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FROM", 0);
			intent.putExtras(bundle);
			MainActivity.this.startActivity(intent);
		} else if (v == ivSearch) {
			JournalRecordutils.setdata(MainActivity.this, "搜索");
			ModeConstants.setCurrentMainActivity(MainActivity.this);
			Intent intent = new Intent(MainActivity.this,SearchActivity.class);
			Bundle bundle = new Bundle();
			if (state == 7) {
				bundle.putInt("FROM", 7);
			} else {
				bundle.putInt("FROM", 1);
			}
			intent.putExtras(bundle);
			MainActivity.this.startActivity(intent);
		} else if (v == ivSet) {
			JournalRecordutils.setdata(MainActivity.this, "提醒设置");
			Intent intent = new Intent(MainActivity.this,NotificationSetActivity.class);
			MainActivity.this.startActivity(intent);
		} else if (v == imgAdd) {
			JournalRecordutils.setdata(MainActivity.this, "专家添加");
			// 打开搜索页面 - 专家搜索
			Intent intent = new Intent(MainActivity.this, SearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FROM", 2);
			intent.putExtras(bundle);
			MainActivity.this.startActivity(intent);
		}  else
			getChildOnClick.childOnClick(v);
	}
	/**
	 * 子页面跳回主页面，刷新界面方法
	 */
	public void RefreshFragment() {
		// Does nothing until a fragment has registered itself through setInterface.
		if (refreshInterface != null) {
			refreshInterface.toRefreshFragment();
		}
	}
	
	/**
	 * 传递子fragment刷新接口
	 * @param refreshInterface
	 */
	public void setInterface(RefreshFragmentInterface refreshInterface){
		this.refreshInterface = refreshInterface;
	}

	public void initData() {
	}

	/**
	 * Finishes the activity on any matching broadcast; the intent's extras are not read.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Looks up userId the same way getNotifi does, then sends a case-insensitive request whose
	 * version comes from a string resource and whose data is empty.
	 */
	public void getVclCache(){
		String userId = "";
		String userMessage = getSystemconfig().getUserMessage();
		if (StringUtils.isNotBlank(userMessage)) {
			Map<String, Object> userinfo = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId = MapUtils.getString(userinfo, "userId");
		}
		Map<String, Object> info = new CaseInsensitiveMap();
		info.put("proVersion", getResources().getString(R.string.vclCache_ver));
		info.put("accountId", userId);
		info.put("data", "");
		SaveVclCacheControlFactory.getControl().getVclCache("", this, JsonUtils.toJson(info));
	}

	/**
	 * 根据不同的位置改变TitleBar
	 * @param code
	 */
	public void freshTitleLayout(int code){
		// Codes 0 to 4 set the title and which icons show: 0, 1 and 3 show mode and search, 2
		// shows only settings, and 4 shows only add. Codes 7, 8 and 10 only store state and leave
		// the bar as it was, and other codes change nothing. showWords still runs for every code.
		switch (code) {
		case 0:
			tvTitle.setText(getResources().getString(R.string.parent_fragment_menu_vehicle_top2));
			ivMode.setVisibility(View.VISIBLE);
			ivSet.setVisibility(View.GONE);
			ivSearch.setVisibility(View.VISIBLE);
			imgAdd.setVisibility(View.GONE);
			break;
		case 1:
			tvTitle.setText(getResources().getString(R.string.cheduifenbu));
			ivMode.setVisibility(View.VISIBLE);
			ivSet.setVisibility(View.GONE);
			ivSearch.setVisibility(View.VISIBLE);
			imgAdd.setVisibility(View.GONE);
			break;
		case 2:
			tvTitle.setText(getResources().getString(R.string.parent_fragment_menu_warn));
			ivMode.setVisibility(View.GONE);
			ivSet.setVisibility(View.VISIBLE);
			ivSearch.setVisibility(View.GONE);
			imgAdd.setVisibility(View.GONE);
			// While the first-prompt flag is set, the warning code shows a full-screen popup.
			// Tapping its text closes it and clears the flag, so the popup appears only until the
			// first tap.
			if (SystemConfigFactory.getInstance(MainActivity.this).getSystemConfig().getisFirstprompt()==true) {
				View contentView = getLayoutInflater().inflate(R.layout.pop, null);
				
				imageView = (TextView) contentView.findViewById(R.id.iv);
				popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				popupWindow.setFocusable(true);//设置焦点
				popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置一个空对象
				popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);//最后一个参数  0, 0  影响展示的位置
				
				imageView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						
						popupWindow.dismiss();
						SystemConfigFactory.getInstance(MainActivity.this).getSystemConfig().setisFirstprompt(false);


					}
				});
			}
			break;
		case 3:
			tvTitle.setText(getResources().getString(R.string.parent_fragment_menu_report));
			ivMode.setVisibility(View.VISIBLE);
			ivSet.setVisibility(View.GONE);
			ivSearch.setVisibility(View.VISIBLE);
			imgAdd.setVisibility(View.GONE);
			break;
		case 4:
			tvTitle.setText(getResources().getString(R.string.compare_title));
			ivMode.setVisibility(View.GONE);
			ivSet.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
			imgAdd.setVisibility(View.VISIBLE);
			break;
		case 7:
			state = 7;
			break;
		case 8:
			state = 8;
			break;
		case 10:
			state = 10;
			break;
		}
		showWords();
	}

	/** Each top-bar word (the TextView over its image) shows only with its image. */
	private void showWords() {
		// Assumes each icon's parent is a ViewGroup whose child at index 1 is the word; a parent
		// with fewer children would throw.
		for (ImageView v : new ImageView[] { ivMode, ivSet, ivSearch, imgAdd }) {
			((ViewGroup) v.getParent()).getChildAt(1).setVisibility(v.getVisibility());
		}
	}
	/**
	 * Built once by showPopwindow and kept, so later calls reuse the same window and animation.
	 */
	PopupWindow window;
	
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

	public void setGetChildOnClick(GetChildOnClick cc) {
		getChildOnClick = cc;
	}
	public void hide() {
		// Toggles the sliding menu exactly as showLeftMenu does.
		this.sm.toggle();
	}
	
	public void VisitLogRecordback(String msg) {
		Log.i("JournalRecordBroadcast", msg);
	}
	
}
