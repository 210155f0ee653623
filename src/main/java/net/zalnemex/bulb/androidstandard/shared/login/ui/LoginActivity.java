/*
 * Runs the employee login screen: it validates the typed account and password, sends them with
 * device details as a JSON request through the login control, and handles the JSON reply in
 * afterLoginAction, whose name is passed to the control as a string. A successful reply stores
 * feature flags and a user summary in the shared system config, saves credentials to preferences
 * and opens a gesture, service or external home screen. BaseActivity's init hooks bind widgets,
 * load message texts, attach listeners and pre-fill the form from saved preferences. The shared
 * config and the preference files carry state between this screen and later launches.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import dalvik.system.PathClassLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.base.ui.BaseActivity;
import net.zalnemex.bulb.base.ui.DateUtils;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.fund.GestureEditActivity;
import net.zalnemex.bulb.fund.GestureVerifyActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 员工登录activity
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener {

	private static String logTag = LoginActivity.class.getSimpleName();
	/**
	 * 各项控件
	 */
	private EditText txtUsername;// 账户
	private EditText txtPassword;// 密码
	public Button btnLogin;// 登录按钮
	/**
	 * The message texts below are read from resources once in initSetData and are only read after
	 * that.
	 */
	private String exitStr;// 退出应用
	private String ispipeiStr;// 匹配提示
	private String errortimesStr;// 次数提示
	private String islockStr;// 锁定提示
	private String isnullStr;// 不能为空提示
	private String accountNotExist;// 用户不存在提示
	private String nextLoginStr;// 需要重新登录提示
	private String isAutoLoginStr;// 是否自动登入
	private String oneDayStr;// 一天
	/**
	 * Holds the response's Accountstate value for the last successful login.
	 */
	private String imeiType;
	private String noNetworkStr;// 无网络
	private String requestFail;
	private String productsFlagStr;
	/**
	 * Set on a successful login to the "service" preferences, where the isBreak flag is stored.
	 */
	private SharedPreferences myPreferences;
	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first back
	 * press always prompt.
	 */
	private long mExitTime;
	private ProgressBar pbLogin;
	private LinearLayout llForm;
	/**
	 * Assigned from the factory in initSetData; onClick reads the factory directly instead of this
	 * field.
	 */
	private ISystemConfig systemconfig;
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	private CheckBox cbMianLogin;// 自动登入
	private CheckBox cbrememberpassword;// 记住密码
	private String fuwuqiurl = "";
	/**
	 * 0 until the first keyboard appearance moves focus to the username box, then 1.
	 */
	private int count = 0;
	/**
	 * Adding 2 after focusing turns 1 into 3 and 2 into 4, so neither focus check matches again
	 * until a later keyboard appearance records a focused field.
	 */
	private int judge = 0;// 默认值为0，若用户名得到焦点就赋值为1,密码是2.
	/**
	 * Server result messages shown by afterLoginAction for the matching inner result codes.
	 */
	private String app_resultCode_115;
	private String app_resultCode_107;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;
	private Dialog netDialog;
	private Dialog versionDialog;
	/**
	 * isSeePawIndex is reset on every click, false for the login button and true otherwise, so the
	 * visibility toggle runs only for taps on the eye icon.
	 */
	ImageView isSeePaw;
	boolean isSeePawIndex = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content view is set, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Reads the config after super.onCreate, so it relies on initSetData having set the field
		// by then; clearing the gesture password means the next successful login goes to
		// GestureEditActivity.
		getSystemconfig().setUserMessage("");
		getSystemconfig().setGesturePwd("");
		getSystemconfig().setAutoLogin(false);
		// Points a class loader at another app's package file; afterLoginAction uses it only to
		// load that app's home activity class.
		loader = new PathClassLoader(
				"/data/app/net.zalnemex.iemssupport.IemsAndroidSupport.apk", getClassLoader()); // 把其他 App 的 apk 包路径放进去
		// "mima" keeps the remembered password under userPass and the remember time under
		// currentTime.
		myPre = getSharedPreferences("mima", Context.MODE_PRIVATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void initGetDataFromParent() {

	}

	PathClassLoader loader;
	String userName;
	String passWord;
	private SharedPreferences myPre;

	@Override
	public void onClick(View v) {
		// The version is switched on every tap of the login button, even when the input check
		// below then rejects the input: 1 when the beta flag is on, otherwise 0.
		if (v == btnLogin) {
			isSeePawIndex=false;
			// 只要点击登录按钮，切换版本号
			if (SystemConfigFactory.getInstance(this).getSystemConfig()
					.getIsBata()) {
				// 若测试开关打开，则版本切换为1，测试包专用。
				SystemConfigFactory.getInstance(this).getSystemConfig()
						.setVersion(1);
			} else {
				SystemConfigFactory.getInstance(this).getSystemConfig()
						.setVersion(0);
			}

			userName = txtUsername.getText().toString();
			passWord = txtPassword.getText().toString();
			// Only the account length is bounded: 3 to 30 characters, so "ab" is rejected and
			// "abc" passes; the password is only checked for being blank.
			if (StringUtils.isBlank(userName) || StringUtils.isBlank(passWord)) {
				Toast.makeText(this, isnullStr, Toast.LENGTH_SHORT).show();
			} else if (userName.length() < 3) {
				Toast.makeText(
						this,
						this.getResources().getString(
								R.string.yonghuchangdubudengxiao),
						Toast.LENGTH_SHORT).show();

			} else if (userName.length() > 30) {
				Toast.makeText(this,
						this.getResources().getString(R.string.yonghuchangdubudengDA),
						Toast.LENGTH_SHORT).show();
			} else {
				beforeLoginAction();
			}

		} else {
			isSeePawIndex=true;
		}
		if (v == isSeePaw && isSeePawIndex) {
			// The config flag records whether the password is currently masked: true makes the tap
			// reveal the text and clear the flag, false masks it again and sets the flag.
			if (SystemConfigFactory.getInstance(this).getSystemConfig().getMiMaY()) {
				txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//不隐藏
				SystemConfigFactory.getInstance(this).getSystemConfig().setMiMaY(false);
			}else{
				txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
				SystemConfigFactory.getInstance(this).getSystemConfig().setMiMaY(true);
			}
		}

	}

	/**
	 * 自动登录点击事件
	 */
	private void clickCbAutoLogin() {
		// The checkbox has no listener of its own, so its state reaches the config only through
		// this call on a successful login.
		getSystemconfig().setAutoLogin(cbMianLogin.isChecked());
	}

	private void beforeLoginAction() {
		String username = txtUsername.getText().toString();
		String password = txtPassword.getText().toString();
		// The eye icon and the sibling at index 1 of its parent stay hidden while the request is
		// pending; afterLoginAction shows both again.
		isSeePaw.setVisibility(View.GONE);
		((ViewGroup) isSeePaw.getParent()).getChildAt(1).setVisibility(View.GONE); // its word
		// Case-insensitive maps let the server-side key spellings vary in case; data is nested as
		// a map, so it becomes a JSON object inside the envelope rather than a string.
		Map data = new CaseInsensitiveMap();
		data.put("account", username);
		data.put("password", password);
		data.put("phoneType", Build.MODEL);
		data.put("platForm", "android");
		data.put("sysVersion", CommonUtils.getVersionName(this));
		data.put("baiduID", this.getSystemconfig().getBaiDuUserId());
		data.put("bdChnId", this.getSystemconfig().getBaiDuChannelId());
		data.put("productsFlag", productsFlagStr);
		data.put("phNum", "");
		data.put("imeiNum", CommonUtils.getImei(this));

		Map params = new CaseInsensitiveMap();
		params.put("proVersion", this.getResources().getString(R.string.loginin_ver));
		params.put("accountId", "");
		params.put("data", data);
		String jsonParams = JsonUtils.toJson(params);
		// The control receives the method name, this activity and the JSON; the reply comes back
		// as the string handled by afterLoginAction.
		LoginControlFactory.getControl().loginAction("afterLoginAction", this,
				jsonParams);

	}

	public void afterLoginAction(String jsonResult) {
		Log.e("afterLoginAction",jsonResult);
		isSeePaw.setVisibility(View.VISIBLE);
		((ViewGroup) isSeePaw.getParent()).getChildAt(1).setVisibility(View.VISIBLE); // its word
		// A blank reply is treated as a connection error before any parsing.
		if (StringUtils.isBlank(jsonResult)) {
			// 连接出错
			Toast.makeText(
					this,
					getResources().getString(R.string.loginout_connerror),
					Toast.LENGTH_LONG).show();
		} else {
			Map mapResult = JsonUtils
					.fromJsonToCaseInsensitiveMap(jsonResult);
			// The outer code is about transport: 0 means the server answered, 3 no network, -1
			// request failure; only for 0 is resultContent parsed again as a second JSON layer.
			int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
			if (0 == resultcode) {
				String resultContent = MapUtils.getString(mapResult,
						"resultContent", "");
				Map datMap = JsonUtils
						.fromJsonToCaseInsensitiveMap(resultContent);
				Map<String, Object> map = new HashMap<String, Object>();
				Map<String, Object> oprtCodeCopy = new HashMap<String, Object>();
				// The inner resultCode picks the outcome; the case-insensitive map also matches
				// the outer spelling "resultcode". Only code 1 extracts data up front, so other
				// codes start with an empty map.
				int resultCode = MapUtils.getIntValue(datMap, "resultCode");
				if (1 == resultCode) {
					map = (Map) datMap.get("data");
				}
				switch (resultCode) {
				case 1:
					// Account states "1", "2" and "5" show a notice but the login still goes on;
					// "3" and any other value show nothing.
					imeiType = MapUtils.getString(map, "Accountstate", "");
					if (imeiType.equals("1")) {
						Toast.makeText(this,getResources().getString(R.string.gonggongzhanghu), Toast.LENGTH_LONG)
								.show();
					} else if (imeiType.equals("2")) {
						Toast.makeText(this,getResources().getString(R.string.bangdinggaishouji),Toast.LENGTH_LONG).show();
					} else if (imeiType.equals("3")) {

					} else if (imeiType.equals("5")) {
						Toast.makeText(this,getResources().getString(R.string.anquanshebei), Toast.LENGTH_LONG).show();
					}
					// 记住上一次登陆时间
					String thedate = DateUtils.getData();
					getSystemconfig().setLoginDate(thedate);
					String userName = MapUtils.getString(map, "userName");
					String userId = MapUtils.getString(map, "accountId", "");
					String accountType = MapUtils.getString(map, "accountType", "");
					String isHav;
					String isLiulan;
					String highOil_operate;
					int isCustomVclInfo;
					int isServiceBox;
					int isServiceStation;
					int isFltCodeSearch;
					int isIsg12;
					int isIsg28;
					int isIsg38;
					int isFltTop5;
					int isAppInstall;
					boolean isBreak;
					// Missing string flags default to "0" and missing integer flags to 2;
					// conditionsstate equal to 1 sets isBreak; String.valueOf turns a missing
					// highoil_operate key into the text "null".
					Map<String, Object> oprtCode = MapUtils.getMap(map,"oprtCode");
					isHav = MapUtils.getString(oprtCode,"ishav","0");
					isLiulan = MapUtils.getString(oprtCode, "isliulan", "0");
					isCustomVclInfo = MapUtils.getIntValue(oprtCode, "iscustomvclinfo",2);
					isServiceBox = MapUtils.getIntValue(oprtCode, "isservicebox",2);
					isServiceStation = MapUtils.getIntValue(oprtCode, "isservicestation",2);
					isFltCodeSearch = MapUtils.getIntValue(oprtCode,"isfltcodesearch",2);
					isIsg12 = MapUtils.getIntValue(oprtCode,"isisg12",2);
					isIsg28 = MapUtils.getIntValue(oprtCode, "isisg28",2);
					isIsg38 = MapUtils.getIntValue(oprtCode, "isisg38",2);
					isFltTop5 = MapUtils.getIntValue(oprtCode, "isflttop5",2);
					isAppInstall = MapUtils.getIntValue(oprtCode,"isappinstall",2);
					highOil_operate = String.valueOf(oprtCode.get("highoil_operate"));
					isBreak = MapUtils.getIntValue(oprtCode,"conditionsstate",0) == 1 ? true : false;

					Log.i(logTag, "userId: " + userId);
					clickCbAutoLogin();
					// The lock state is set here and read back when the next screen is chosen
					// below.
					getSystemconfig().setGestureLockState(true);
					Map<String, Object> mapData = new HashMap<String, Object>();
					mapData.put("userId", userId);
					mapData.put("userName", userName);
					mapData.put("accountName", txtUsername.getText().toString());
					mapData.put("isHav", isHav);
					mapData.put("isLiulan", isLiulan);
					mapData.put("accountType", accountType);
					mapData.put("highoil_operate", highOil_operate);
					 // Account name and password go to this second preferences file on every
					 // successful login, whatever the remember box says; initRefreshWidget reads
					 // only the account name from it.
					 SharedPreferences sharedPreferences = getSharedPreferences("",
							 Context.MODE_PRIVATE); SharedPreferences.Editor
							 editor2 = sharedPreferences.edit();
							 editor2.putString("accountName", txtUsername.getText().toString());
							 editor2.putString("password", txtPassword.getText().toString());
							 editor2.commit();
						// 记住密码
							SharedPreferences.Editor editor11 = myPre.edit();
						// Unchecked stores a marker text as currentTime and drops userPass;
						// checked stores the epoch milliseconds from getTime and the password;
						// both values also go into mapData.
						if(!cbrememberpassword.isChecked()){
							String currentTime="未记住密码";
							mapData.put("currentTime", currentTime);
							editor11.putString("currentTime", currentTime);
							editor11.remove("userPass");
							editor11.commit();
						}
						if(cbrememberpassword.isChecked()){
							// 把值存到mapdata，
							String currentTime=getTime();
							mapData.put("currentTime", currentTime);
							editor11.putString("currentTime", currentTime);
							editor11.putString("userPass", txtPassword
									.getText().toString());
							editor11.commit();
						}
					 

					//使用无动力工具
					if (isLiulan.equals("0")) {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.login_error_liulan),
								Toast.LENGTH_LONG).show();
						return;
					}
					// isBreak is kept in the "service" preferences for other screens to read.
					myPreferences = getSharedPreferences("service",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor3 = myPreferences.edit();
					editor3.putBoolean("isBreak", isBreak);
					editor3.commit();
					getSystemconfig().setisCustomVclInfo(isCustomVclInfo);
					getSystemconfig().setisServiceBox(isServiceBox);
					getSystemconfig().setisServiceStation(isServiceStation);
					getSystemconfig().setisFltCodeSearch(isFltCodeSearch);
					getSystemconfig().setisIsg12(isIsg12);
					getSystemconfig().setisIsg28(isIsg28);
					getSystemconfig().setisIsg38(isIsg38);
					getSystemconfig().setisFltTop5(isFltTop5);
					getSystemconfig().setisAppInstall(isAppInstall);

					Intent intent = null;
					// initRefreshWidget later reads userName from this JSON to decide whether to
					// pre-fill the form.
					getSystemconfig().setUserMessage(JsonUtils.toJson(mapData));
					Boolean GestureLockState = getSystemconfig()
							.getGestureLockState();

					// With the gesture lock on, an empty gesture password opens the edit screen
					// and a set one opens verification with isotherpage false; with it off,
					// isBreak picks the external home class over ServiceItemActivity.
					if (GestureLockState) {
						if (StringUtils.equals("", getSystemconfig()
								.getGesturePwd())) {
							intent = new Intent(this,GestureEditActivity.class);
						} else {
							intent = new Intent(this,GestureVerifyActivity.class);
							Bundle b = new Bundle();
							b.putBoolean("isotherpage", false);
							intent.putExtras(b);
						}
					} else {
						// 如果无动力为true则跳工具主页，如果要使用本程序则需跳动服务选择页面
						if (isBreak) {
							try {
								String className="net.zalnemex.iemssupport.main.ui.HomeActivity";
								Class cls = loader.loadClass(className);
								intent= new Intent(this,cls);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						} else {
							intent = new Intent(this, ServiceItemActivity.class);
						}

					}

					startActivity(intent);
					// Finishing removes the login screen, so back from the next screen does not
					// return here.
					finish();
					break;
				case 99:
					Toast.makeText(
							this,
							getResources().getString(R.string.bangdingdaoqita),
							Toast.LENGTH_LONG).show();
					break;
				case 220:
					Toast.makeText(
							this,
							app_resultCode_220,
							Toast.LENGTH_LONG).show();
					break;
				// Code 230 shows two toasts one after the other.
				case 230:
					Toast.makeText(
							this,
							app_resultCode_230,
							Toast.LENGTH_LONG).show();
					Toast.makeText(
							this,
							getResources().getString(R.string.bangdingdaoqita),
							Toast.LENGTH_LONG).show();
					break;
				case 101:
					Toast.makeText(this, accountNotExist, Toast.LENGTH_LONG)
							.show();
					break;
				case 102:
					// For 102 the map is still the empty one, so passError reads 0 here.
					int passError = MapUtils.getIntValue(map, "passError");
					Toast.makeText(this, islockStr, Toast.LENGTH_LONG).show();
					break;
				case 103:
					map = (Map) datMap.get("data");
					int errorCount = MapUtils.getIntValue(map, "passError");
					// Five wrong passwords are allowed: passError 3 gives 2 chances in the
					// message, while 5 or more shows the lock text.
					int chances = 5 - errorCount;
					if (chances > 0) {
						Toast.makeText(
								this,
								ispipeiStr + chances + "\0" + errortimesStr,
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, islockStr, Toast.LENGTH_LONG)
								.show();
					}
					break;
				case 111:
					Toast.makeText(this, app_resultCode_111, Toast.LENGTH_LONG)
							.show();
					break;
				case 210:
					Toast.makeText(this, app_resultCode_210, Toast.LENGTH_LONG)
							.show();
					break;
				case 110:
					Toast.makeText(this, app_resultCode_110, Toast.LENGTH_LONG)
							.show();
					break;
				case 107:
					Toast.makeText(this, app_resultCode_107, Toast.LENGTH_LONG)
							.show();
					break;
				case 115:
					Toast.makeText(this, app_resultCode_115, Toast.LENGTH_LONG)
							.show();
					break;
				case 200:
					Toast.makeText(this, app_resultCode_200, Toast.LENGTH_LONG)
							.show();
					break;
				// Any inner code not listed falls back to the connection error text.
				default:
					Toast.makeText(this,
							getResources().getString(R.string.loginout_connerror), Toast.LENGTH_LONG)
							.show();
					break;
				}
			} else if (3 == resultcode) {
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_LONG).show();
			} else if (-1 == resultcode) {
				Toast.makeText(this, requestFail, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "服务器请求失败！", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void initSetContentView() {
		setContentView(R.layout.loginscroll);
	}

	@Override
	public void initBindWidget() {
		txtUsername = (EditText) findViewById(R.id.login_txt_username);
		txtPassword = (EditText) findViewById(R.id.login_txt_password);
		btnLogin = (Button) findViewById(R.id.login_btn_login);
		cbMianLogin = (CheckBox) findViewById(R.id.login_check_mianlogin);
		cbrememberpassword = (CheckBox) findViewById(R.id.login_check_rememberpassword);
		isSeePaw = (ImageView) findViewById(R.id.isSeePaw);
		final ScrollView scrolllogin = (ScrollView) findViewById(R.id.login_scroll);
		// The posted runnable runs after the current layout pass, so the scroll to the bottom
		// keeps the form visible above the keyboard; the first appearance puts focus on the
		// username box.
		setKeyboardListener(new OnKeyboardVisibilityListener() {
			@Override
			public void onVisibilityChanged(boolean visible) {
				if (visible) {
					scrolllogin.post(new Runnable() {
						@Override
						public void run() {
							if (txtPassword.isFocused() && count != 0) {
								judge = 2;
							}
							if (txtUsername.isFocused() && count != 0) {
								judge = 1;
							}
							// 下拉滚动条，强制使其可见
							scrolllogin.fullScroll(ScrollView.FOCUS_DOWN);
							// 第一次焦点在用户框上
							if (count == 0) {
								txtUsername.requestFocus();
								count++;
							}
							// 密码框获取焦点
							if (judge == 2) {
								txtPassword.requestFocus();
								judge = judge + 2;
							}
							// 用户名框获得焦点
							if (judge == 1) {
								txtUsername.requestFocus();
								judge = judge + 2;
							}
						}
					});
				}
			}
		});
		pbLogin = (ProgressBar) findViewById(R.id.pb_login);
		llForm = (LinearLayout) findViewById(R.id.ll_form);
	}

	public static interface OnKeyboardVisibilityListener {

		void onVisibilityChanged(boolean visible);

	}

	public final void setKeyboardListener(
			final OnKeyboardVisibilityListener listener) {

		// Takes child 0 of the content frame, so this must run after the content view is set, as
		// it does from initBindWidget.
		final View activityRootView = ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);

		getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					private final int DefaultKeyboardDP = 100;

					private final int EstimatedKeyboardDP = 148;

					private final Rect r = new Rect();

					private boolean wasOpened;

					@Override
					public void onGlobalLayout() {

						// Converts 148 dp to pixels for the current density; at density 2.0 the
						// threshold is 296 px.
						int estimatedKeyboardHeight = (int) TypedValue
								.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
										EstimatedKeyboardDP, activityRootView
												.getResources()
												.getDisplayMetrics());

						activityRootView.getWindowVisibleDisplayFrame(r);

						// Height of the root minus the visible frame: with a 1920 px root and a
						// 1100 px visible frame the difference of 820 px counts as the keyboard
						// showing.
						int heightDiff = activityRootView.getRootView()
								.getHeight()
								- (r.bottom - r.top);

						boolean isShown = heightDiff >= estimatedKeyboardHeight;

						// 键盘状态未变化时不通知
						if (isShown == wasOpened) {
							return;
						}

						wasOpened = isShown;
						listener.onVisibilityChanged(isShown);

					}

				});

	}

	@Override
	public void initSetListener() {
		btnLogin.setOnClickListener(this);
		isSeePaw.setOnClickListener(this);
		txtPassword.setOnFocusChangeListener(this);
		txtUsername.setOnFocusChangeListener(this);
		// The remember box's listener is this class, whose onCheckedChanged does nothing; the box
		// is read only at login time.
		cbrememberpassword.setOnCheckedChangeListener(this);
	}

	@Override
	public void initSetData() {
		// Other methods read the config through getSystemconfig, so this assignment must happen
		// before they run.
		this.setSystemconfig(SystemConfigFactory.getInstance(this)
				.getSystemConfig());
		// 显示各项提示语
		exitStr = getResources().getString(R.string.login_exit);// 退出应用
		ispipeiStr = getResources().getString(R.string.login_ispipei);// 匹配提示
		errortimesStr = getResources().getString(R.string.login_errortimes);// 次数提示
		islockStr = getResources().getString(R.string.login_islock);// 锁定提示
		isnullStr = getResources().getString(R.string.login_notnull);// 不能为空提示
		accountNotExist = getResources().getString(R.string.login_ishave);// 用户不存在提示
		nextLoginStr = getResources().getString(R.string.login_nextlogin);// 需要重新登录提示
		isAutoLoginStr = getResources().getString(R.string.isautologin);// 是否自动登入

		oneDayStr = getResources().getString(R.string.oneday);
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);
		productsFlagStr = getResources().getString(R.string.productsFlag);

		app_resultCode_115 = getResources().getString(R.string.app_resultCode_115);
		app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
	}

	@Override
	public void initRefreshWidget() {
		// BooleanUtils gives true only for texts such as "true", "on" or "yes" in any case; the
		// config's isBreak flag forces the box on regardless.
		boolean isautologin = BooleanUtils
				.toBoolean(isAutoLoginStr);
		if (getSystemconfig().getIsBreak()) {
			cbMianLogin.setChecked(true);
		} else {
			if (isautologin) {
				cbMianLogin.setChecked(true);
			} else {
				cbMianLogin.setChecked(false);
			}
		}
		// 当前时间
		String thedate = DateUtils.getData();
		String loginDate = getSystemconfig().getLoginDate();
		if (StringUtils.isNotEmpty(loginDate)) {
			// 相隔天数
			long differentdate = DateUtils
					.getDifferentDate(loginDate, thedate);
			// If oneDayStr is not a number, oneday stays 0 and any positive gap triggers the
			// prompt; with "1", a gap of 2 shows the re-login text.
			long oneday = 0;
			try {
				oneday = Long.parseLong(oneDayStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (differentdate > oneday) {
				Toast.makeText(this, nextLoginStr, Toast.LENGTH_LONG).show();
			}

		}
		// 获取当前用户信息
		String userMessage = getSystemconfig().getUserMessage();
		// Pre-fills only when a user summary exists: the account name comes from the second
		// preferences file and the password from "mima", which is empty when remembering was off.
		if (StringUtils.isNotBlank(userMessage)) {
			Map mapData = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			String userName = MapUtils.getString(mapData, "userName");
			// 判断是否记住密码。
			SharedPreferences sharedPreferences = getSharedPreferences("mima",
					Context.MODE_PRIVATE);
			String userPass = sharedPreferences.getString("userPass", "");
			SharedPreferences sharedPreferences1 = getSharedPreferences("",
					Context.MODE_PRIVATE);
			String accountName = sharedPreferences1.getString("accountName", "");
			txtUsername.setText(accountName);
			String password = sharedPreferences1
					.getString("password", "");
			txtPassword.setText(userPass);

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// 判断间隔时间 大于3秒就提示，否则退出应用
			if (System.currentTimeMillis() - mExitTime > (3 * 1000)) {
				Toast.makeText(this, exitStr, Toast.LENGTH_SHORT).show();
				// 保存当前 的时间
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the form without collapsing it and shows the progress bar; closeWaiting reverses both.
	 */
	public void showWaiting() {
		llForm.setVisibility(View.INVISIBLE);
		pbLogin.setVisibility(View.VISIBLE);
	}

	public void closeWaiting() {
		llForm.setVisibility(View.VISIBLE);
		pbLogin.setVisibility(View.GONE);

	}

	/**
	 * 输入框获得焦点时清空提示语，失去焦点时恢复提示语
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus restores the hint from the view's tag, so it relies on the gain branch
		// having stored the hint there first.
		if (hasFocus == false) {
			if (v == txtUsername) {
				// 设置控件内的提示语
				txtUsername.setHint(txtUsername.getTag().toString());
			}
			if (v == txtPassword) {
				// 设置控件内的提示语
				txtPassword.setHint(txtPassword.getTag().toString());
			}
		} else {
			if (v == txtUsername) {
				String hint = txtUsername.getHint().toString();
				txtUsername.setTag(hint);
				txtUsername.setHint("");
			}
			if (v == txtPassword) {
				String hint = txtPassword.getHint().toString();
				txtPassword.setTag(hint);
				txtPassword.setHint("");
			}
		}
	}

	/**
	 * Epoch milliseconds as a decimal string, stored as currentTime when the password is
	 * remembered.
	 */
	public String getTime() {
		return String.valueOf(new Date().getTime());
	}

	/**
	 * Checkbox changes are ignored here; afterLoginAction reads the remember box directly.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 
	}
}
