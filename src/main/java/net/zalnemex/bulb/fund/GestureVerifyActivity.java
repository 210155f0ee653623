/*
 * Guards a screen behind a stored gesture pattern and sends the user onward once it matches.
 * onCreate loads the system config, reads the launch extras, builds the gesture view with a
 * callback and creates a class loader over another package's APK. The callback's checkedSuccess
 * picks the next activity from the notification flag, the isotherpage and duo extras, the break
 * flags and the config model, while checkedFail counts down five tries before wiping login state.
 * The forget and other-account links also wipe stored state and return to LoginActivity, and a
 * second back press within three seconds calls SuUtil.kill.
 */
package net.zalnemex.bulb.fund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.PathClassLoader;

import java.util.Map;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.CommonData;
import net.zalnemex.bulb.bases.util.SuUtil;
import net.zalnemex.bulb.fund.widget.GestureContentView;
import net.zalnemex.bulb.fund.widget.GestureDrawline;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 手势密码
 */
public class GestureVerifyActivity extends Activity implements View.OnClickListener {
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE"; //启动模式KEY

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always take the toast branch.
     */
    private long mExitTime = 0;

    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;

    private TextView mTextForget;
    private TextView mTextOther;
    private TextView mTextTip;
    private TextView mTextPhoneNumber;

    private int mParamIntentCode; //启动模式
    private String mParamPhoneNumber;
    private int pwdcount = 5;//剩余手势密码次数
    /**
     * Int extra "duo", read on each successful check; only the value 8 changes the extras passed
     * to the next screen.
     */
    private int duo = 0;
    /**
     * Exit hint text, loaded from resources in setUpViews and shown on the first back press.
     */
    private String exitStr = "";
    
    /**
     * Loader over another package's APK, with this activity's loader as parent; it is assigned at
     * the end of onCreate and read only by the success callback, which runs on later gesture
     * input.
     */
    PathClassLoader loader;

    /**
     *  系统配置
     */
    private ISystemConfig systemconfig;
    
	
    /**
     * @return the systemconfig
     */
    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    /**
     * @param systemconfig the systemconfig to set
     */
   public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

	/**
	 * service配置
	 */
	private SharedPreferences myPreferences;
	
	/**
	 * Boxed copy of the isotherpage extra, set on each successful check; when true the screen just
	 * closes instead of starting a new activity.
	 */
	private Boolean isotherpage;
	
	/**
	 * True when launched with isNotificationClicked; on the break route it selects the branch that
	 * opens the target with tab_index 2.
	 */
	boolean isnotify = false;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gesture_verify);
        
        // Set before setUpViews, which reads the user message and the stored gesture through
        // getSystemconfig.
        this.setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
        
        ObtainExtraData();
        setUpViews();
        setlistener();
        
        loader = new PathClassLoader("/data/app/net.zalnemex.iemssupport.IemsAndroidSupport.apk", getClassLoader() );
    }

    //设置监听事件
    private void setlistener(){
    	mTextForget.setOnClickListener(this);
        mTextOther.setOnClickListener(this);
    }

    //获取外部数据
    private void ObtainExtraData(){
        mParamIntentCode = this.getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
    }

    //初始化控件
    private void setUpViews() {
    	// A missing extra, or an intent with no extras at all, reads as false.
    	isnotify = this.getIntent().getBooleanExtra("isNotificationClicked", false);
    	mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        mTextOther = (TextView) findViewById(R.id.text_other_account);
        exitStr = this.getResources().getString(R.string.login_exit);
        String phone_number = "";  //用户名
        // The user message is JSON read into a case-insensitive map, so userName matches in any
        // casing; when the message is blank the phone number view keeps its layout text.
        String userMessage = getSystemconfig().getUserMessage();
        if (StringUtils.isNotBlank(userMessage)) {
			@SuppressWarnings("rawtypes")
			Map map = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			phone_number = MapUtils.getString(map, "userName");
			mTextPhoneNumber.setText(phone_number);
		}

        // 获取本地保存的手势密码
        final String gesturePassword = getSystemconfig().getGesturePwd();

        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, true,gesturePassword, new GestureDrawline.GestureCallBack() {
        	
				// Per-input hook left empty; only the match and mismatch results are acted on.
				@Override
	            public void onGestureCodeInput(String inputCode) {

	            }

	            @Override
	            public void checkedSuccess() {
	                // Resets the drawn pattern before leaving; checkedFail passes 1300 here
	                // instead of 0.
	                mGestureContentView.clearDrawlineState(0L);
	                
	                myPreferences = getSharedPreferences("service", Context.MODE_PRIVATE);
	                // Either flag being true selects the loaded-class route; a missing preference
	                // reads as false.
	                boolean isBreak = myPreferences.getBoolean("isBreak",false) || SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().getIsBreak();
	                // notificationinto is a shared static flag; when set, the extras are ignored
	                // and the else branch below goes straight to the notification tab.
	                if (!CommonData.notificationinto) {
		                // Falls back to an empty Bundle so an intent without extras reads
		                // isotherpage as false and duo as 0.
		                Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		                isotherpage = bundle.getBoolean("isotherpage");
		                duo = bundle.getInt("duo");
		                // Launched from another page: mark shoushiindex false and just close,
		                // returning to whatever started this screen.
		                if(isotherpage){
		                	SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().setShoushiindex(false);
		                	finish();
		                }else{
			                if (isBreak) {
			                	// Notification launch: model 0 opens HomeActivity and any other
			                	// model opens SingleMainActivity, both with tab_index 2.
			                	if (isnotify) {
			    					try {
			    						ISystemConfig isc = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig();
			    						Class localClass = null;
			    						if (isc.getmodel() == 0) {
			    							String main = "net.zalnemex.iemssupport.main.ui.HomeActivity";
			    							localClass=loader.loadClass(main);
			    						}else {
			    							String main = "net.zalnemex.iemssupport.main.ui.SingleMainActivity";
			    							localClass=loader.loadClass(main);
			    						}
			    						
			    						Intent localintent = new Intent(GestureVerifyActivity.this, localClass);
			    						Bundle bundle1 = new Bundle();
			    						bundle1.putInt("tab_index", 2);
			    						localintent.putExtras(bundle1);
			    						startActivity(localintent);
			    						finish();
			    					} catch (Exception e) {
			    						e.printStackTrace();
			    					}
			                	}else {
			    					try {
			    						ISystemConfig isc = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig();
			    						
			    						Class localClass = null;
			    						// The normal launch knows three models: 0 opens
			    						// HomeActivity, 1 MainActivity and any other value
			    						// SingleMainActivity, so model 2 opens SingleMainActivity.
			    						if (isc.getmodel() == 0) {
			    							String main = "net.zalnemex.iemssupport.main.ui.HomeActivity";
			    							localClass=loader.loadClass(main);
			    						}else if(isc.getmodel() == 1){
			    							String main = "net.zalnemex.iemssupport.main.ui.MainActivity";
			    							localClass=loader.loadClass(main);
			    						} else {
			    							String main = "net.zalnemex.iemssupport.main.ui.SingleMainActivity";
			    							localClass=loader.loadClass(main);
			    						}
			    						Intent localintent = new Intent(GestureVerifyActivity.this, localClass);
			    						// Only duo 8 adds moshi=3; any other value starts the
			    						// target with no extras.
			    						if (duo==8) {
			    							Bundle bundle1 = new Bundle();
				    						bundle1.putInt("moshi", 3);
				    						localintent.putExtras(bundle1);
										}
			    						
			    						startActivity(localintent);
			    						finish();
			    					} catch (Exception e) {
			    						e.printStackTrace();
			    					}

			    				}
								
							}else {
								// Neither break flag is set: go to ServiceItemActivity, adding
								// fuwu=10 only when duo is 8.
								Intent localintent = new Intent(GestureVerifyActivity.this, ServiceItemActivity.class);
			                	if (duo==8) {
			                		Bundle bundle1 = new Bundle();
				                	bundle1.putInt("fuwu", 10);
				                	localintent.putExtras(bundle1);
								}
			                	
			                	startActivity(localintent);
			                	finish();
			                	
							}
			    		}
					}else {
						// Cleared first, so the next successful check takes the normal path even
						// if the launch below throws.
						CommonData.notificationinto = false;
		    			Log.e("手勢 notificationinto", "notificationinto");
		    			try {
		    				ISystemConfig isc = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig();
		    				Class localClass = null;
		    				if (isc.getmodel() == 0) {
		    					String main = "net.zalnemex.iemssupport.main.ui.HomeActivity";
		    					localClass=loader.loadClass(main);
		    				} else {
		    					String main = "net.zalnemex.iemssupport.main.ui.SingleMainActivity";
		    					localClass=loader.loadClass(main);
		    				}
		    				Intent localintent = new Intent(GestureVerifyActivity.this, localClass);
		    				Bundle bundle = new Bundle();
		    				bundle.putInt("tab_index", 2);
		    				// This route sets both tab_index 2 and moshi 3, while every other
		    				// route sets at most one extra.
		    				bundle.putInt("moshi", 3);
		    				localintent.putExtras(bundle);
		    				startActivity(localintent);
		    				finish();
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
					}
	                
	            }

	            @Override
	            public void checkedFail() {
	                mGestureContentView.clearDrawlineState(1300L);
	                mTextTip.setVisibility(View.VISIBLE);
	                //设置动画效果
	                Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
	                //启动动画效果
	                mTextTip.startAnimation(shakeAnimation); 	                
	                // Starts at 5: the first miss shows 4 remaining, and the fifth miss brings it
	                // to 0, so the check below wipes login state and opens LoginActivity.
	                pwdcount--;
	                // Red HTML text made of login_ispipei, the remaining count, then
	                // login_errortimes.
	                mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>"+
	                		getResources().getString(R.string.login_ispipei)+
	                		pwdcount
	                		+getResources().getString(R.string.login_errortimes)+"</font>"));
	                if (pwdcount<1) {
	                	cleanDatas();
	                }
	            }
	            
	        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    /**
     * 清除数据
     */
    private void cleanDatas(){
    	// Shared by the forget link and the fifth failed attempt: empties the stored gesture,
    	// turns off auto login, overwrites the login date with a fixed value, then replaces this
    	// screen with LoginActivity.
    	getSystemconfig().setGesturePwd("");
    	getSystemconfig().setAutoLogin(false);
    	getSystemconfig().setLoginDate("2014-12-21");
    	Intent localintent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
        startActivity(localintent);
        this.finish();
    }
    
    /**
     * 切换账号
     */
    private void loginout(){
    	// Path of the appbase preference file under this package's data directory, handed to
    	// DataCleanManager below.
    	String ss = "/data/data/" + this.getPackageName() + "/shared_prefs/appbase";
        // isFirstprompt and isBreak are read before anything is wiped and written back afterwards,
        // so they carry over the account switch; isFirstLoad is set to false instead.
        boolean isfirst = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().getisFirstprompt();
        boolean isFirstLoad1 = SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().getIsBreak();
        
        SharedPreferences sp = getSharedPreferences("appbase", MODE_PRIVATE);
        // commit writes synchronously, so the preferences are cleared before DataCleanManager
        // runs.
        sp.edit().clear().commit();
        //清除应用数据
        DataCleanManager.cleanApplicationData(GestureVerifyActivity.this, ss);
        SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().setisFirstLoad(false);
        SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().setIsBreak(isFirstLoad1);
        SystemConfigFactory.getInstance(GestureVerifyActivity.this).getSystemConfig().setisFirstprompt(isfirst);
        
        Intent localintent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
        
    	startActivity(localintent);
    	this.finish();
    }
    
    @Override
    public void onClick(View v) {
    	// Two independent checks; a view matches at most one of them.
    	if (v == mTextForget) {//忘记手势密码
    		cleanDatas();
		}
    	if (v == mTextOther) {//其他账号
			loginout();
		}
    }

    /*返回 键*/
    @Override
    public void onBackPressed() {
    	// A first press, or one more than 3000 ms after the last toast, shows the hint and
    	// restarts the window; a press within 3000 ms calls SuUtil.kill. Presses at 0 s and 2 s
    	// exit, while presses at 0 s and 4 s show the toast twice.
    	if ((System.currentTimeMillis() - mExitTime) > 3000) {
			Toast.makeText(this, exitStr, Toast.LENGTH_SHORT)
					.show();
			mExitTime = System.currentTimeMillis();
		} else {
            //退出应用程序
    		SuUtil.kill(getApplication().getPackageName());
		}
    }
}
