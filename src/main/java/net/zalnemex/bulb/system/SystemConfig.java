/*
 * Saves app settings in one private Android SharedPreferences file, opened in the constructor
 * under CONFIG_FILENAME. Every accessor goes through getSystemConfigSharedPreferences, so the
 * instance last stored by setSystemConfigSharedPreferences serves all reads and writes. A getter
 * returns the saved value, or a fixed default when the key was never written. A setter opens its
 * own editor, puts one value and calls commit, which writes on the calling thread. Two settings
 * written one after the other are saved by two separate commits, not as one group.
 */
package net.zalnemex.bulb.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SystemConfig implements ISystemConfig {
	// 文件
	public static final String CONFIG_FILENAME = "appbase";
	// 是否自动登录
	private static final String AUTO_ISCHECK = "auto_ischeck";
	// 最近版本检测时间
	private static final String AUTOUPDATE = "autoUpdate";
	// 百度推送相关
	private static final String BAIDU_USERID = "baidu_userId";
	private static final String BAIDU_CHANNELID = "baidu_channelId";
	// 故障提示开关
	private static final String WARN_MALFUNCTION = "warn_malfunction";
	// 是否为第一次加载
	private static final String IS_FIRSTLOAD = "isFirstLoad";
	
	/**
	 * Key for the getisFirstprompt and setisFirstprompt pair.
	 */
	private static final String ISPTOMPT = "isprompt";
	// 设置手势密码相关标志变量
	private static final String ISSETGESTUREPWD = "isSetGesturePwd";
	private static final String GESTUREPWD = "gesturepwd";
	// 设置存储记录仪上传开关
	private static final String STATE = "kaiguanji";
	/**
	 * Key behind getIsBreak and setIsBreak; several keys here do not match their method names, so
	 * trace a setting through its constant.
	 */
	private static final String ISREMEBER = "isremeber";
	// 记录仪记录是否有更新
	private static final String ISRECORDCHANGESTATE = "isrecordChangeState";
	private static final String MIMA = "mima";

	// 保存登录时间
	private static final String DATE = "date";
	// 保存登录账号
	private static final String USERMESSAGE = "username";
	private static final String DIANJI = "dianji";
	/**
	 * Key behind pswIsErrorTimes and setPswIsErrorTimes; the stored spelling must stay as it is
	 * for saved counts to be found.
	 */
	private static final String PSWISERRORTIMES = "pswiserortimes";
    private static final String MIMAISSEE = "mimaissee";
	// 用户所使用的记录仪型号
	private static final String MODEL = "userModel";
	private static final String VERSION = "version";
	// 判断是否为测试版
	private static final String BATA = "isBata";
	// 判断记录仪是否有尿素箱
	private static final String ISUREA = "isurea";
	/**
	 * Log tag used by setLoginDate.
	 */
	private static String LOGTAG = SystemConfig.class.getSimpleName();
	/**
	 * Store behind every accessor, assigned by the constructor; if the public setter replaces it
	 * with null, every accessor throws NullPointerException.
	 */
	private SharedPreferences systemConfigSharedPreferences;
	private static final String NEWLAST = "newlast";
	// 自动下载开关 关和开
	private static final String SWITCHZHUANG = "switchzhuang";
	// 自动下载，是用wifi还是流量
	private static final String AUTOTYPE = "autotype";
	private static final String SWITCHSHOUSHI = "switchshoushi";
	private static final String SHOUSHIINDEX = "shoushiindex";
	// 一些标志计数
	private static final String INDEX = "index";
	/**
	 * Keys for the int counters in the last group of accessors; each reads as 0 until it has been
	 * written.
	 */
	private static final String IsCustomVclInfo = "isCustomVclInfo";
	private static final String IsServiceBox = "isServiceBox";
	private static final String IsServiceStation = "isServiceStation";
	private static final String IsFltCodeSearch = "isFltCodeSearch";
	private static final String IsIsg12 = "isIsg12";
	private static final String IsIsg28 = "isIsg28";
	private static final String IsIsg38 = "isIsg38";
	private static final String IsFltTop5 = "isFltTop5";
	private Context context;
	 private static final String isAppInstall = "isAppInstall";
	/**
	 * Opens the preferences file named CONFIG_FILENAME in MODE_PRIVATE. Android keeps one instance
	 * per file name within a process, so separate SystemConfig objects in the same app see each
	 * other's committed values.
	 */
	public SystemConfig(Context ctx) {
		context = ctx;
		SharedPreferences sp = context
				.getSharedPreferences(CONFIG_FILENAME, Context.MODE_PRIVATE);
		setSystemConfigSharedPreferences(sp);
	}

	@Override
	public boolean isAutoLogin() {
		// Returns false until setAutoLogin(true) has been committed.
		return getSystemConfigSharedPreferences().getBoolean(AUTO_ISCHECK,
				false);
	}

	@Override
	public void setAutoLogin(boolean isAutoLogin) {
		// commit writes on the calling thread, so a later read from any instance sees the value.
		// Every setter below follows the same edit, put, commit pattern, with one key per commit.
		getSystemConfigSharedPreferences().edit()
				.putBoolean(AUTO_ISCHECK, isAutoLogin).commit();

	}

	public SharedPreferences getSystemConfigSharedPreferences() {
		return systemConfigSharedPreferences;
	}

	/**
	 * Replaces the store used by all accessors from the next call on; values in the old store are
	 * not copied over.
	 */
	public void setSystemConfigSharedPreferences(
			SharedPreferences systemConfigSharedPreferences) {
		this.systemConfigSharedPreferences = systemConfigSharedPreferences;
	}

	@Override
	public int pswIsErrorTimes() {
		// Returns 0 when no count has been saved; getInt throws ClassCastException if the key
		// holds a value of another type.
		return getSystemConfigSharedPreferences().getInt(PSWISERRORTIMES, 0);
	}

	@Override
	public void setPswIsErrorTimes(int times) {
		// Stores the count exactly as given and does not add to it. To count up, the caller reads
		// pswIsErrorTimes, adds one and writes the sum, for example reading 2 and saving 3.
		getSystemConfigSharedPreferences().edit()
				.putInt(PSWISERRORTIMES, times).commit();
	}

	@Override
	public String getLoginDate() {
		return getSystemConfigSharedPreferences().getString(DATE, "");
	}

	@Override
	public void setLoginDate(String logindate) {

		// The value is logged at info level before it is saved.
		Log.i(LOGTAG, "logindate: " + logindate);
		getSystemConfigSharedPreferences().edit().putString(DATE, logindate)
				.commit();
	}

	@Override
	public String getUserMessage() {

		return getSystemConfigSharedPreferences().getString(USERMESSAGE, "");
	}

	@Override
	public void setUserMessage(String username) {

		getSystemConfigSharedPreferences().edit()
				.putString(USERMESSAGE, username).commit();
	}

	@Override
	public boolean getIsBreak() {
		// Returns false until true has been saved under ISREMEBER.
		return getSystemConfigSharedPreferences().getBoolean(ISREMEBER, false);
	}

	@Override
	public void setIsBreak(boolean isremeber) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISREMEBER, isremeber).commit();
	}

	@Override
	public String getState() {
		// The default is "1", unlike the empty default most string getters here use, so a fresh
		// install reads "1".
		return getSystemConfigSharedPreferences().getString(STATE, "1");
	}

	@Override
	public void setState(String state) {
		getSystemConfigSharedPreferences().edit().putString(STATE, state)
				.commit();
	}

	@Override
	public String getBaiDuUserId() {

		// Returns an empty string until setBaiDuUserId has saved an id; the channel id getter
		// below behaves the same way.
		return getSystemConfigSharedPreferences().getString(BAIDU_USERID, "");
	}

	@Override
	public String getBaiDuChannelId() {
	
		return getSystemConfigSharedPreferences()
				.getString(BAIDU_CHANNELID, "");
	}

	@Override
	public void setBaiDuUserId(String userID) {
		getSystemConfigSharedPreferences().edit()
				.putString(BAIDU_USERID, userID).commit();

	}

	@Override
	public void setBaiDuChannelId(String channelId) {
		getSystemConfigSharedPreferences().edit()
				.putString(BAIDU_CHANNELID, channelId).commit();
	}

	@Override
	public void setVerCheckTime(String currentTime) {
		getSystemConfigSharedPreferences().edit()
				.putString(AUTOUPDATE, currentTime).commit();
	}

	@Override
	public String getVerCheckTime() {
		// Reads the string saved by setVerCheckTime under the AUTOUPDATE key; it is stored as
		// given and not parsed here.
		return getSystemConfigSharedPreferences().getString(AUTOUPDATE, "");
	}

	@Override
	public void setFaultState(boolean isTag) {

		getSystemConfigSharedPreferences().edit()
				.putBoolean(WARN_MALFUNCTION, isTag).commit();

	}

	@Override
	public boolean getFaultState() {
		return getSystemConfigSharedPreferences().getBoolean(WARN_MALFUNCTION,
				false);
	}

	@Override
	public void setisFirstLoad(boolean isFload) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(IS_FIRSTLOAD, isFload).commit();

	}

	@Override
	public boolean getisFirstLoad() {

		// Defaults to true, so every call reports true until setisFirstLoad(false) has been
		// committed.
		return getSystemConfigSharedPreferences().getBoolean(IS_FIRSTLOAD, true);
	}
	

	@Override
	public void setisFirstprompt(boolean isFload) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISPTOMPT, isFload).commit();

	}

	@Override
	public boolean getisFirstprompt() {

		// Has the same true default as getisFirstLoad but its own key, so the two flags are
		// cleared separately.
		return getSystemConfigSharedPreferences().getBoolean(ISPTOMPT, true);
	}


	@Override
	public void setGesturePwd(String paw) {
		getSystemConfigSharedPreferences().edit()
				.putString(GESTUREPWD, paw).commit();

	}

	@Override
	public String getGesturePwd() {

		return getSystemConfigSharedPreferences().getString(GESTUREPWD, "");
	}

	@Override
	public boolean getGestureLockState() {
		// Defaults to true even when no gesture password has been saved, so getGesturePwd can
		// return an empty string while this reports true.
		return getSystemConfigSharedPreferences().getBoolean(ISSETGESTUREPWD,
				true);
	}

	@Override
	public void setGestureLockState(boolean isSetGesturePwd) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISSETGESTUREPWD, isSetGesturePwd).commit();

	}

	@Override
	public boolean getrecordchangeState() {
		return getSystemConfigSharedPreferences().getBoolean(
				ISRECORDCHANGESTATE, false);
	}

	@Override
	public void setrecordchangeState(boolean isrecordChange) {
	
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISRECORDCHANGESTATE, isrecordChange).commit();
	}

	@Override
	public int getmodel() {
		// Returns 0 when no model has been saved.
		return getSystemConfigSharedPreferences().getInt(MODEL, 0);


	}

	@Override
	public void setmodel(int model) {
		getSystemConfigSharedPreferences().edit()
				.putInt(MODEL, model).commit();

	}

	@Override
	public void isNewlast(boolean newlast) {
		// Setter despite its name; the value is read back by getIsNewlast.
		getSystemConfigSharedPreferences().edit()
				.putBoolean(NEWLAST, newlast).commit();

	}

	@Override
	public boolean getIsNewlast() {
		return getSystemConfigSharedPreferences().getBoolean(NEWLAST,
				false);
	}

	@Override
	public boolean getIsBata() {
		return getSystemConfigSharedPreferences().getBoolean(BATA,
				false);
	}

	@Override
	public void setIsBata(boolean isBata) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(BATA, isBata).commit();

	}

	@Override
	public int getVersion() {
		
		// Returns 0 when no version has been saved.
		return getSystemConfigSharedPreferences().getInt(VERSION,
				 0);
	}

	@Override
	public void setVersion(int version) {
		getSystemConfigSharedPreferences().edit()
		.putInt(VERSION, version).commit();

	}

	@Override
	public void setIsUrea(boolean isUrea) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(ISUREA, isUrea).commit();
		
	}

	@Override
	public boolean getIsUrea() {
		return getSystemConfigSharedPreferences().getBoolean(ISUREA,
				  false);
	}



	@Override
	public boolean getSwitch() {
		// Defaults to true, so the switch reads as on until false is saved.
		return getSystemConfigSharedPreferences().getBoolean(SWITCHZHUANG,
				  true);
	}

	@Override
	public void setSwitch(boolean type) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(SWITCHZHUANG, type).commit();
		
	}

	@Override
	public boolean getShoushi() {
		// Also defaults to true, under SWITCHSHOUSHI.
		return getSystemConfigSharedPreferences().getBoolean(SWITCHSHOUSHI,
				  true);
	}

	@Override
	public void setShoushi(boolean type) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(SWITCHSHOUSHI, type).commit();
		
	}

	@Override
	public String getAutoXia() {
		// Defaults to "1" when nothing is saved; setAutoXia stores any other string without
		// checking it.
		return getSystemConfigSharedPreferences().getString(AUTOTYPE,"1");
	}

	@Override
	public void setAutoXia(String type) {
		getSystemConfigSharedPreferences().edit()
		.putString(AUTOTYPE, type).commit();
		
	}

	@Override
	public String getMiMa() {
		return getSystemConfigSharedPreferences().getString(MIMA,"");
	}

	@Override
	public void setMiMa(String mima) {
		getSystemConfigSharedPreferences().edit()
		.putString(MIMA, mima).commit();
		
	}

	@Override
	public int getIndex() {
		// Returns 0 when unset; like the other int setters, setIndex stores the value as given
		// with no range check.
		return getSystemConfigSharedPreferences().getInt(INDEX, 0);
	}

	@Override
	public void setIndex(int index) {
		getSystemConfigSharedPreferences().edit()
		.putInt(INDEX, index).commit();
		
	}

	@Override
	public void setdianji(String currentTime) {
		getSystemConfigSharedPreferences().edit()
		.putString(DIANJI, currentTime).commit();
		
	}

	@Override
	public String getdianji() {
		return getSystemConfigSharedPreferences().getString(DIANJI, "");
	}

	@Override
	public boolean getMiMaY() {
		return getSystemConfigSharedPreferences().getBoolean(MIMAISSEE, false);
	}

	@Override
	public void setMiMaY(boolean type) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(MIMAISSEE, type).commit();
		
	}

	@Override
	public void setShoushiindex(boolean type) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(SHOUSHIINDEX, type).commit();
		
	}

	@Override
	public boolean getShoushiindex() {
		// Defaults to true, unlike most boolean getters here, which default to false.
		return getSystemConfigSharedPreferences().getBoolean(SHOUSHIINDEX,true);
	}

	@Override
	public void setisCustomVclInfo(int isCustomVclInfo) {
		// This pair and the seven after it share one shape. Each stores an int under its own key,
		// reads as 0 when never written, and saves the value with no bounds or sign check.
		getSystemConfigSharedPreferences().edit()
		.putInt(IsCustomVclInfo, isCustomVclInfo).commit();
	}

	@Override
	public int getisCustomVclInfo() {
		return getSystemConfigSharedPreferences().getInt(IsCustomVclInfo, 0);
	}

	@Override
	public void setisServiceBox(int isServiceBox) {
		getSystemConfigSharedPreferences().edit()
		.putInt(IsServiceBox, isServiceBox).commit();
	}

	@Override
	public int getisServiceBox() {
		return getSystemConfigSharedPreferences().getInt(IsServiceBox, 0);
	}

	@Override
	public void setisServiceStation(int isServiceStation) {
		getSystemConfigSharedPreferences().edit()
		.putInt(IsServiceStation, isServiceStation).commit();

	}

	@Override
	public int getisServiceStation() {
		return getSystemConfigSharedPreferences().getInt(IsServiceStation, 0);
	}

	@Override
	public void setisFltCodeSearch(int isFltCodeSearch) {
		getSystemConfigSharedPreferences().edit()
		.putInt(IsFltCodeSearch, isFltCodeSearch).commit();

	}

	@Override
	public int getisFltCodeSearch() {
		return getSystemConfigSharedPreferences().getInt(IsFltCodeSearch, 0);
	}

	@Override
	public void setisIsg12(int isIsg12) {
		getSystemConfigSharedPreferences().edit()
		.putInt(IsIsg12, isIsg12).commit();
	}

	@Override
	public int getisIsg12() {
		return getSystemConfigSharedPreferences().getInt(IsIsg12, 0);
	}

	@Override
	public void setisIsg28(int isIsg28) {
		getSystemConfigSharedPreferences().edit()
		.putInt(IsIsg28, isIsg28).commit();
	}

	@Override
	public int getisIsg28() {
		return getSystemConfigSharedPreferences().getInt(IsIsg28, 0);
	}

	@Override
	public void setisIsg38(int isIsg38) {
		getSystemConfigSharedPreferences().edit()
		.putInt(IsIsg38, isIsg38).commit();
	}

	@Override
	public int getisIsg38() {
		return getSystemConfigSharedPreferences().getInt(IsIsg38, 0);
	}

	@Override
	public void setisFltTop5(int isFltTop5) {
		getSystemConfigSharedPreferences().edit()
		.putInt(IsFltTop5, isFltTop5).commit();
	}

	@Override
	public int getisFltTop5() {
		return getSystemConfigSharedPreferences().getInt(IsFltTop5, 0);
	}

	@Override
	public void setisAppInstall(int in) {
		// The key constant isAppInstall starts with a lower-case letter, unlike the keys above it,
		// but it is used the same way.
		getSystemConfigSharedPreferences().edit()
		.putInt(isAppInstall, in).commit();
	}

	@Override
	public int getisAppInstall() {
		return getSystemConfigSharedPreferences().getInt(isAppInstall, 0);
	}

}
