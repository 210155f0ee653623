/*
 * Runs the startup screen: it asks the server whether this client may run, checks for a newer
 * package unless that check already ended with "not now" today, and then decides where the user
 * goes next. Each server step is asynchronous: a request method passes a callback name and this
 * activity to a factory or task, and the public method with that name parses the JSON reply and
 * starts the next step. Every route that continues past the update check posts a delayed message
 * to the shared handler, which calls login(). From there, stored user data chooses between
 * LoginActivity, a welcome class, or an automatic login whose reply picks the final screen. Steps
 * share state through the system config object, the resource strings cached by initSetData, and
 * fields such as currentTime, name, vesionAddr and timeRememberPassWord, which one callback sets
 * and a later one reads.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.autoupdate.AutoUpdateFactory;
import net.zalnemex.bulb.androidstandard.baidu.BaiduUtils;
import net.zalnemex.bulb.androidstandard.download.DownloadManagerService;
import net.zalnemex.bulb.androidstandard.download.UpdateManager;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.base.ui.BaseActivity;
import net.zalnemex.bulb.base.ui.DateUtils;
import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.fund.GestureEditActivity;
import net.zalnemex.bulb.fund.GestureVerifyActivity;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 闪屏页面.去除标题栏
 * 
 */

@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity {
    /**
     * Tag for the callback logs, and the prefix of the lifecycle log tags below.
     */
    private static String logTag = SplashActivity.class.getSimpleName();
    //用户信息
    private ISystemConfig systemconfig;
    /**
     * Opened only in afterLoginAction, on the "service" preferences file, where the isBreak flag
     * is written.
     */
    private SharedPreferences myPreferences;
    
    /**
     * Localized texts loaded once by initSetData and read by the callbacks and dialogs below. Each
     * stays null until initSetData has run.
     */
    private String requestFail;
    private String noNetworkStr;
    private String islockStr;
    private String errortimesStr;
    private String ispipeiStr;
    private String sevenDaysStr;
    private String oneDayStr;
    private String titleStr;
    private String yesStr;
    private String productsFlagStr;
    private String app_resultCode_115;
    private String app_resultCode_107;
    private String app_resultCode_110;
    private String app_resultCode_111;
    private String app_resultCode_200;
    private String app_resultCode_210;
    private String app_resultCode_220;
    private String app_resultCode_230;
    private String systemneedupdate;
    private String accountNotExist;
    
    /**
     * Set by getAccountPassState from the stored user message's currentTime entry and read by
     * getAccountPassStateCallBack. It holds either digits comparable with the server's
     * updatePwdTime or the literal not-remembered marker tested there.
     */
    String timeRememberPassWord;
    /**
     * Set in checkSystemCallBack as yyyy/MM/dd text. checkVersionCallBack strips the slashes
     * before appending it to the download file name or storing it as the version-check date. It is
     * null until the system check succeeds.
     */
    String currentTime = null;
    

    private boolean datada = true;

    public void initGetDataFromParent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Class loader over an APK at a fixed install path, with this app's loader as parent.
        // validateLoginMessage and afterLoginAction load screen classes through it by name and
        // fall back to LoginActivity when the class is not found.
        loader = new PathClassLoader("/data/app/net.zalnemex.iemssupport.IemsAndroidSupport.apk", getClassLoader());
        Log.e("mainactivity===", "打开推送");

        // Starts the chain of server calls. onCreate returns at once, and the splash layout stays
        // until some callback starts another activity or finishes this one.
        checkSystem();
    }


    @Override
    public void initSetContentView() {
    }

    @Override
    public void initBindWidget() {
    }

    @Override
    public void initSetListener() {
    }

    /**
     * Caches every resource string used by the callbacks. sevenDaysStr and oneDayStr are resource
     * texts that validateLoginMessage later parses as numbers.
     */
    @Override
    public void initSetData() {
    	 sevenDaysStr = getResources().getString(R.string.sevendays);
         oneDayStr = getResources().getString(R.string.oneday);
         
        noNetworkStr = getResources().getString(R.string.nonetwork);
        requestFail = getResources().getString(R.string.requestLinkfail);
        accountNotExist = getResources().getString(R.string.login_ishave);	
        
        islockStr = getResources().getString(R.string.login_islock);
        ispipeiStr = getResources().getString(R.string.login_ispipei);
        errortimesStr = getResources().getString(R.string.login_errortimes);
        titleStr = getResources().getString(R.string.login_title);
        yesStr = getResources().getString(R.string.yes);
        productsFlagStr = getResources().getString(R.string.productsFlag);
        app_resultCode_115 = getResources().getString(R.string.app_resultCode_115);
        app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
        app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
        app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
        app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);
        app_resultCode_210 = getResources().getString(R.string.app_resultCode_210);	
        app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);
        app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
        systemneedupdate = getResources().getString(R.string.systemneedupdate);
    }

    @Override
    public void initRefreshWidget() {
    }

	@Override
	public void onClick(View v) {

	}

    /**
     * Builds the status request: proVersion from the systemstat_ver resource, an empty accountId,
     * and a data map with the app version name, product flag and the platform text "Android",
     * serialized to JSON.
     */
    private void checkSystem() {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("proVersion", getResources().getString(
                R.string.systemstat_ver));
        datas.put("accountId", "");
        Map<String, Object> map_data = new HashMap<String, Object>();
        // If reading the version name throws, the exception is printed and the request still goes
        // out with whatever entries were added before the failure.
        try {
            map_data.put("appVersion", BaiduUtils.getVersionName(this));
            map_data.put("productsFlag", getResources().getString(R.string.productsFlag));
            map_data.put("phSystem", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        datas.put("data", map_data);
        String jsonData = JsonUtils.toJson(datas);
        Log.e("jsonData = ", "" + jsonData);
        // The reply arrives in checkSystemCallBack. The first argument names that method, so the
        // string and the public method's name must stay identical.
        AutoUpdateFactory.getAutoUpdate().systemStat("checkSystemCallBack",
                this, jsonData);
    }

    /**
     * check the system.
     */
    public void checkSystemCallBack(String jsonResult) {
        Log.i(logTag, "result: " + jsonResult);
        // The reply has two levels. An outer resultcode reports the transport result, and a
        // resultcontent JSON string carries the server's state and isBata fields.
        Map mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
        int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
        // Outer resultcode 0 means the request went through. 3 opens LoginActivity with the
        // no-network message, and -1 and every other value open it with the request-failed
        // message.
        if (resultcode == 0) {

                /**
                 * obtain the resultContent from the server callback .
                 */
                String jsonstate = (String) MapUtils.getObject(mapResult,
                        "resultcontent");
                Map mapData = new HashMap();
                //resultContent resultCode  callback map.
                Map resMap = new HashMap();
                resMap = JsonUtils.fromJsonToCaseInsensitiveMap(jsonstate);
                int resultCode = MapUtils.getIntValue(resMap, "state");
                int isBata = MapUtils.getIntValue(resMap, "isBata");
                // isBata 1 marks the config as beta. 0 clears the flag, first logging out when the
                // stored version is 1. A missing isBata reads as 0 through MapUtils.getIntValue
                // and so takes the clearing branch, while any other value leaves the flag
                // unchanged.
                if (isBata == 1) {
                    SystemConfigFactory.getInstance(SplashActivity.this)
                            .getSystemConfig().setIsBata(true);
                } else if (isBata == 0) {
                    // LoginOut sends a request only when a user message is stored. Its reply is
                    // handled later in getLoginOutCallBack, while this method carries on without
                    // waiting.
                    if (SystemConfigFactory.getInstance(SplashActivity.this).getSystemConfig().getVersion() == 1) {
                        LoginOut();
                    }
                    SystemConfigFactory.getInstance(SplashActivity.this).getSystemConfig().setIsBata(false);
                }
                // Only state 1 continues. Any other state, including a missing one read as 0,
                // shows the update-required text and finishes the splash without opening another
                // screen.
                switch (resultCode) {
                    // Registers with the push service, using the api_key meta-data value, before
                    // the date check and any navigation.
                    case 1:// 成功
                        //启动百度推送
                        PushManager.startWork(getApplicationContext(),
                                PushConstants.LOGIN_TYPE_API_KEY,
                                BaiduUtils.getMetaValue(SplashActivity.this, "api_key"));

                        // Today's date in the device time zone as yyyy/MM/dd; dropping the slashes
                        // gives yyyyMMdd digits. That is the form the "not now" buttons in
                        // checkVersionCallBack store as the check time. If the digits differ from
                        // the stored value, the update check runs; if they match, it is skipped
                        // and login follows after the delay.
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd");
                        Date date = new Date(System.currentTimeMillis());
                        currentTime = formater.format(date);
                        String time = currentTime.replace("/", "");
                        String getSaveCurrentTime = SystemConfigFactory.getInstance(this).getSystemConfig().getVerCheckTime();
                        if (!getSaveCurrentTime.equals(time)) {
                            checkVersion();
                        } else {
                            // java.util.Timer runs its task on a background thread. Sending a
                            // message to handler moves the call to login() onto the thread that
                            // created the handler, the main thread, where activities can be
                            // started.
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.obtainMessage().sendToTarget();
                                }
                            };
                            // 1500 ms keeps the splash visible for one and a half seconds before
                            // login() runs. The same delay is used on every continue path in this
                            // class.
                            timer.schedule(task, 1500);
                        }
                        break;
                    default:
                        Toast.makeText(SplashActivity.this, systemneedupdate, Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
        } else if (resultcode == 3) {
                Toast.makeText(SplashActivity.this, noNetworkStr, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
        } else if (-1 == resultcode) {
                Toast.makeText(SplashActivity.this, requestFail, Toast.LENGTH_LONG).show();
                Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent1);
                finish();
        } else {
                Toast.makeText(SplashActivity.this, requestFail, Toast.LENGTH_LONG)
                        .show();
                Intent intent2 = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent2);
                finish();
        }
    }

    /**
     * Sends a logout request for the stored user. The userId from the userMessage JSON becomes
     * accountId, proVersion comes from loginout_ver and data is empty. Nothing is sent when no
     * user message is stored.
     */
    private void LoginOut() {//退出登录的接口
        String userMessage = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();//获取userid
        if (!StringUtils.isBlank(userMessage)) {
            Map<String, Object> fromJsonToCaseInsensitiveMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
            String userid = MapUtils.getString(fromJsonToCaseInsensitiveMap, "userId");

            Map<String, Object> params = new CaseInsensitiveMap();
            params.put("proVersion", getResources().getString(
                    R.string.loginout_ver));
            params.put("accountId", userid);
            params.put("data", "");
            String jsonParams = JsonUtils.toJson(params);

            String url = UrlFactory.getInstance(this).getServicesURL()
                    .logOutURL();
            SpringPostTask task = new SpringPostTask(
                    "getLoginOutCallBack", SplashActivity.this);
            // THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks instead of
            // queuing it behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    jsonParams, url);
        }
    }

    public void getLoginOutCallBack(String result) {
        // Outer resultCode 0 means the call completed, and the inner resultContent JSON holds the
        // business code. Inner code 1 clears local data. Codes 107, 110, 111, 200, 210, 220 and
        // 230 show their resource text, and any other code the generic logout-error text. Outer 3
        // shows the no-network text and any other outer value the request-failed text. No branch
        // here navigates away.
        Map resMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
        int resultcode = MapUtils.getIntValue(resMap, "resultCode");
        if (resultcode == 0) {//请求成功
            String resultContent = MapUtils.getString(resMap,
                    "resultContent");
            Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
            Map mapData = new HashMap();
            int resultCode = MapUtils.getIntValue(datMap, "resultCode");
            switch (resultCode) {
                case 1:// 数据请求成功，且返回数据成功
                    cleanDatas();//清理数据
                    break;
                case 107:
                    Toast.makeText(SplashActivity.this, app_resultCode_107,
                            Toast.LENGTH_LONG).show();
                    break;
                case 110:
                    Toast.makeText(SplashActivity.this, app_resultCode_110,
                            Toast.LENGTH_LONG).show();
                    break;

                case 111:
                    Toast.makeText(SplashActivity.this, app_resultCode_111,
                            Toast.LENGTH_LONG).show();
                    break;
                case 200:
                    Toast.makeText(SplashActivity.this, app_resultCode_200,
                            Toast.LENGTH_LONG).show();
                    break;
                case 210:
                    Toast.makeText(SplashActivity.this, app_resultCode_210,
                            Toast.LENGTH_LONG).show();
                    break;
                case 220:
                    Toast.makeText(SplashActivity.this, app_resultCode_220,
                            Toast.LENGTH_LONG).show();
                    break;
                case 230:
                    Toast.makeText(SplashActivity.this, app_resultCode_230,
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.loginout_logouterror),
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (resultcode == 3) {//无网络
            Toast.makeText(SplashActivity.this, noNetworkStr,
                    Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(SplashActivity.this, requestFail,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wipes local session state after a confirmed logout. It stops push, clears the appbase
     * preferences, points the data cleaner at the appbase preferences path and the cty_car
     * database, and sets isFirstLoad false so validateLoginMessage skips the welcome class.
     */
    private void cleanDatas() {//清理数据
        //清除缓存
        String path = "/data/data/" + this.getPackageName()
                + "/shared_prefs/" + "appbase";
        PushManager.stopWork(this);
        SharedPreferences sharedPreferences = this.getSharedPreferences("appbase", this.MODE_PRIVATE);
        // commit writes synchronously, so the cleared preferences are on disk before the
        // file-level cleanup below runs.
        sharedPreferences.edit().clear().commit();
        DataCleanManager.cleanApplicationData(SplashActivity.this, path);
        DataCleanManager.cleanDatabaseByName(SplashActivity.this, "cty_car");
        SystemConfigFactory.getInstance(SplashActivity.this).getSystemConfig().setisFirstLoad(false);
    }

    /**
     * The lifecycle overrides only call through to the superclass. onPause, onStop, onDestroy and
     * onStart also log the event under the class tag.
     */
    protected void onPause() {
        super.onPause();
        Log.e(logTag + "onPause===", "onPause()");
    }

    protected void onStop() {
        super.onStop();
        Log.e(logTag + "onStop===", "onStop()");
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.e(logTag + "onDestroy===", "onDestroy()");
    }
    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
    }
    protected void onStart() {
        super.onStart();
        Log.e(logTag + "onStart===", "onStart()");
    }

    /**
     * Left empty, so no waiting indicator appears while the requests in this class run.
     */
    public void showWaiting() {

    }

    public void closeWaiting() {

    }

    /**
     * login() stores the config here before validateLoginMessage, autoLogin and afterLoginAction
     * read the systemconfig field. Those methods rely on that order, because the field is null
     * until the setter has run.
     */
    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * 版本检查
     */

    private void checkVersion() {
        //封装json数据
        Map<String, Object> datas = new HashMap<String, Object>();
        // Same request shape as checkSystem, but with autoupdate_ver as proVersion.
        datas.put("proVersion", getResources().getString(
                R.string.autoupdate_ver));
        datas.put("accountId", "");
        Map<String, Object> map_data = new HashMap<String, Object>();
        try {
            map_data.put("appVersion", BaiduUtils.getVersionName(this));
            map_data.put("productsFlag", getResources().getString(R.string.productsFlag));
            map_data.put("phSystem", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        datas.put("data", map_data);
        String jsonData = JsonUtils.toJson(datas);
        //调用版本检查接口
        Log.e("jsonData = ", "" + jsonData);
        // The reply is delivered to checkVersionCallBack, named by the first argument.
        AutoUpdateFactory.getAutoUpdate().autoUpdate("checkVersionCallBack",
                this, jsonData);
    }

    /**
     * vesionAddr and name are set while an update offer is handled and read later by the dialog
     * buttons, the download service extras and DiaActivity's extras. They are fields because those
     * listeners run after this method returns.
     */
    String vesionAddr;
    String name;    //文件名称
    /**
     * Created for each update offer with the download address. The forced-update button calls
     * showDownloadDialog on it, and an already downloaded file is installed through it.
     */
    UpdateManager updateManager;

    /**
     * check the version.
     *
     *
     * @param result the result
     */
    public void checkVersionCallBack(String result) {
        // Handles the update-check reply. Each path that should move on posts a delayed message to
        // handler. The dialogs instead wait for a button, and the forced-update dialog never moves
        // on by itself.
        int resultCode;
        String resultConent;
        Map<String, Object> result_data = new HashMap<String, Object>();
        Log.e(logTag + " = result = ", result);
        // A null reply is only logged and no message is posted, so the splash does not advance
        // from this point.
        if (result != null) {
            result_data = JsonUtils.fromJsonToHashMap(result);
            // The three-argument getIntValue returns -1 when resultCode is missing or not numeric.
            // That reaches the default branch below: request-failed text, then login after 1.5 s.
            resultCode = MapUtils
                    .getIntValue(result_data, "resultCode", -1);
            Log.e(logTag + " = su resultCode = ", resultCode + "");

            switch (resultCode) {
                case 0:
                    //请求成功

                    resultConent = MapUtils.getString(result_data,
                            "resultContent", "");
                    // An empty resultContent counts as no update information, and login proceeds
                    // after the delay.
                    if (resultConent.equals("")) {
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                handler.obtainMessage().sendToTarget();
                            }
                        };
                        timer.schedule(task, 1500);
                    } else {
                        Map<String, Object> resultContent = JsonUtils
                                .fromJsonToHashMap(resultConent);
                        int resultCode1 = MapUtils.getIntValue(resultContent,
                                "resultCode");
                        // Case labels match by value, not by position, so the default written
                        // first only catches codes other than 1, 107, 110, 111 and 230. Every code
                        // except 1 shows a message and continues after 1.5 s.
                        switch (resultCode1) {
                            default:
                                Toast.makeText(SplashActivity.this, requestFail,
                                        Toast.LENGTH_SHORT).show();
                                Timer timer = new Timer();
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.obtainMessage().sendToTarget();
                                    }
                                };
                                timer.schedule(task, 1500);
                                Log.e(logTag + " = su resultCode = ", resultCode + "");
                                break;
                            case 1:
                                // 数据请求成功，且返回数据成功
                                //解析data项，
                                Map<String, Object> data_json = new HashMap<String, Object>();
                                data_json = (Map<String, Object>) MapUtils
                                        .getObject(resultContent, "data");
                                // isFlag 1 means a newer version is offered. Any other value,
                                // including a missing one read as 0, goes to the no-update branch.
                                int isFlag = MapUtils.getIntValue(data_json,
                                        "isFlag");
                                if (isFlag == 1) {//有版本更新
                                    int isUpdate = MapUtils.getIntValue(
                                            data_json, "isUpdate");
                                    String vesionContent = MapUtils.getString(
                                            data_json, "vesionContent");
                                    vesionContent = "下载更新";
                                    vesionAddr = MapUtils.getString(data_json,
                                            "vesionAddr", "");
                                    //获取服务器文件名称
                                    String temp[] = vesionAddr.split("/");
                                    // The file name is the last "/" segment of vesionAddr. An
                                    // address without slashes is used whole, and an empty address
                                    // yields an empty name.
                                    String apkFilePath = "";
                                    //文件名称
                                    name = temp[temp.length - 1];
                                    // currentTime was set in checkSystemCallBack before
                                    // checkVersion ran, and its slashes are stripped here for the
                                    // first time. Example: with currentTime 12345678 and a server
                                    // file app.apk, name becomes app12345678.apk, so each day's
                                    // download gets its own file name.
                                    currentTime = currentTime.replace("/", "");
                                    name = name.replace(".apk", currentTime + ".apk");
                                    apkFilePath = vesionAddr;
                                    // The manager receives the full server address, while the
                                    // local path below is built from the dated name.
                                    updateManager = new UpdateManager(this, apkFilePath);
                                    Log.e("vesionContent = ",vesionContent + "");
                                    // 判断是否已经下载
                                    String DOWNLOAD_FOLDER_NAME = "Trinea";
                                    String apkFilePath1 = new StringBuilder(
                                            Environment
                                                    .getExternalStorageDirectory()
                                                    .getAbsolutePath())
                                            .append(File.separator)
                                            .append(DOWNLOAD_FOLDER_NAME)
                                            .append(File.separator).append(name)
                                            .toString();
                                    // isUpdate 0 is an optional update and 1 is a forced one.
                                    switch (isUpdate) {
                                        case 0://非强制更新
                                            // An already downloaded file goes straight to
                                            // installApk, and login continues after the delay
                                            // without asking.
                                            if (new File(apkFilePath1).exists()) {
                                                updateManager
                                                        .installApk(apkFilePath1);
                                                Timer timer1 = new Timer();
                                                TimerTask task1 = new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        handler.obtainMessage().sendToTarget();
                                                    }
                                                };
                                                timer1.schedule(task1,
                                                        1500);
                                            } else {
                                                // 图标处于未点击状态
                                                SystemConfigFactory.getInstance(this).getSystemConfig().setdianji("0");
                                                // The click flag is reset to "0" before the download
                                                // is offered, and onActivityResult continues only if
                                                // it reads "1" on return. With getAutoXia "1" on
                                                // Wi-Fi, the download service starts with url and
                                                // name extras and login moves on; otherwise the user
                                                // is asked.
                                                if (SystemConfigFactory.getInstance(this).getSystemConfig().getAutoXia().equals("1")) {
                                                    if (net.zalnemex.bulb.ko.base.CommonUtils.isWifi(this)) {
                                                        Intent UMintent = new Intent(
                                                                this,
                                                                DownloadManagerService.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("url",
                                                                vesionAddr);
                                                        bundle.putString("name",
                                                                name);
                                                        UMintent.putExtras(bundle);
                                                        startService(UMintent);
                                                        Timer timer1 = new Timer();
                                                        TimerTask task1 = new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                handler.obtainMessage().sendToTarget();
                                                            }
                                                        };
                                                        timer1.schedule(task1,
                                                                1500);
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                this);
                                                        builder.setTitle(getResources()
                                                                .getString(
                                                                        R.string.message));
                                                        builder.setMessage(vesionContent);
                                                        // setCancelable(false) stops the back key from
                                                        // dismissing the dialog, so one of its two buttons
                                                        // must be chosen.
                                                        builder.setCancelable(false);
                                                        builder.setPositiveButton(getResources()
                                                                        .getString(
                                                                                R.string.xiazaianzhuang),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        Intent UMintent = new Intent(
                                                                                SplashActivity.this,
                                                                                DiaActivity.class);
                                                                        UMintent.putExtra("name", name);
                                                                        UMintent.putExtra("url", vesionAddr);
                                                                        // Request code 1. The result comes back in
                                                                        // onActivityResult, and its resultCode decides
                                                                        // whether login continues.
                                                                        SplashActivity.this
                                                                                .startActivityForResult(
                                                                                        UMintent,
                                                                                        1);
                                                                    }
                                                                });
                                                        // 设置乎略更新按扭
                                                        builder.setNegativeButton(getResources()
                                                                        .getString(
                                                                                R.string.zanbugengxin),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        // Stores the slash-free date, the same yyyyMMdd form
                                                                        // compared in checkSystemCallBack, so later launches
                                                                        // on the same day skip the version check.
                                                                        SystemConfigFactory
                                                                                .getInstance(SplashActivity.this)
                                                                                .getSystemConfig()
                                                                                .setVerCheckTime(currentTime);
                                                                        Timer timer1 = new Timer();
                                                                        TimerTask task1 = new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                handler.obtainMessage()
                                                                                        .sendToTarget();
                                                                            }
                                                                        };
                                                                        timer1.schedule(
                                                                                task1,
                                                                                1500);
                                                                    }
                                                                });
                                                        AlertDialog xia = builder
                                                                .show();
                                                    }
                                                } else {
                                                    // Same two-button dialog as in the no-Wi-Fi case,
                                                    // shown here because automatic download is not
                                                    // enabled.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                                            this);
                                                    builder.setTitle(getResources()
                                                            .getString(
                                                                    R.string.message));
                                                    builder.setMessage(vesionContent);
                                                    builder.setCancelable(false);
                                                    builder.setPositiveButton(getResources()
                                                                    .getString(
                                                                            R.string.xiazaianzhuang),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    Intent UMintent = new Intent(
                                                                            SplashActivity.this,
                                                                            DiaActivity.class);
                                                                    UMintent.putExtra(
                                                                            "name",
                                                                            name);
                                                                    UMintent.putExtra(
                                                                            "url",
                                                                            vesionAddr);
                                                                    SplashActivity.this
                                                                            .startActivityForResult(
                                                                                    UMintent,
                                                                                    1);
                                                                }
                                                            });
                                                    // 设置乎略更新按扭
                                                    builder.setNegativeButton(getResources()
                                                                    .getString(
                                                                            R.string.zanbugengxin),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    SystemConfigFactory
                                                                            .getInstance(SplashActivity.this)
                                                                            .getSystemConfig()
                                                                            .setVerCheckTime(currentTime);
                                                                    Timer timer = new Timer();
                                                                    TimerTask task = new TimerTask() {
                                                                        @Override
                                                                        public void run() {
                                                                            handler.obtainMessage()
                                                                                    .sendToTarget();
                                                                        }
                                                                    };
                                                                    timer.schedule(
                                                                            task,
                                                                            1500);
                                                                }
                                                            });
                                                    AlertDialog xia = builder
                                                            .show();
                                                }
                                            }
                                            break;
                                        // Forced update. The positive button opens the download
                                        // dialog and the negative button ends the process, so the
                                        // splash can only be left by updating or exiting.
                                        case 1://强制更新
                                            AlertDialog.Builder builder_bi = new AlertDialog.Builder(
                                                    this);
                                            builder_bi.setTitle(getResources()
                                                    .getString(
                                                            R.string.message));
                                            builder_bi.setMessage(vesionContent);
                                            builder_bi.setCancelable(false);
                                            builder_bi
                                                    .setPositiveButton(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.xiazaianzhuang),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    // 显示下载框
                                                                    updateManager
                                                                            .showDownloadDialog(name);
                                                                }
                                                            });
                                            // 取消即退出程序
                                            builder_bi
                                                    .setNegativeButton(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.quxiao),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    // System.exit ends the whole process, not just this
                                                                    // activity.
                                                                    System.exit(0);
                                                                }
                                                            });
                                            AlertDialog xia_bi = builder_bi
                                                    .show();
                                            break;
                                    }
                                } else {//不需要版本升级
                                    //继续
                                    Timer timer1 = new Timer();
                                    // No update is offered, so login continues after the usual
                                    // delay.
                                    TimerTask task1 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.obtainMessage().sendToTarget();
                                        }
                                    };
                                    timer1.schedule(task1, 1500);
                                }
                                break;
                            case 107:
                                Toast.makeText(SplashActivity.this, app_resultCode_107, Toast.LENGTH_SHORT).show();
                                // sendEmptyMessageDelayed posts straight to the handler's queue.
                                // handleMessage ignores the message contents, so this has the same
                                // effect as the Timer path.
                                handler.sendEmptyMessageDelayed(0, 1500);
                                break;
                            case 110:
                                Toast.makeText(SplashActivity.this, app_resultCode_110, Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessageDelayed(0, 1500);
                                break;
                            case 111:
                                Toast.makeText(SplashActivity.this, app_resultCode_111, Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessageDelayed(0, 1500);
                                break;
                            case 230:
                                Toast.makeText(SplashActivity.this, app_resultCode_230, Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessageDelayed(0, 1500);
                                break;	
                        }
                    }
                    break;
                // Outer codes 1 and 2 show the request-failed text and 3 the no-network text. All
                // three still continue to login after 1.5 s.
                case 1:
                    Toast.makeText(SplashActivity.this, requestFail, Toast.LENGTH_SHORT)
                            .show();
                    handler.sendEmptyMessageDelayed(0, 1500);
                    break;
                case 2:
                    Toast.makeText(SplashActivity.this, requestFail, Toast.LENGTH_SHORT)
                            .show();
                    handler.sendEmptyMessageDelayed(0, 1500);
                    break;
                // 无网络的情况下
                case 3:
                    Toast.makeText(SplashActivity.this, noNetworkStr, Toast.LENGTH_SHORT)
                            .show();
                    handler.sendEmptyMessageDelayed(0, 1500);
                    break;
                // 请求错误
                default:
                    // Any other outer code also shows request-failed and continues, via the Timer
                    // path.
                    Toast.makeText(SplashActivity.this, requestFail, Toast.LENGTH_SHORT)
                            .show();
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            handler.obtainMessage().sendToTarget();
                        }
                    };
                    timer.schedule(task, 1500);
                    break;
            }
        } else {
            // 有异常
            Log.e("openBaiduPushActivity = result = ", "null");
        }
    }

    /**
     * 从客户机版本文件导入客户端版本信息
     */
    public String loadLocalVersion() {
        // Returns the installed version name reported by PackageManagerUtils and logs it.
        String Localversion = PackageManagerUtils.getInstance(this)
                .getVersionName();
        Log.d(logTag, "Get the client version information");
        Log.d(logTag, Localversion);

        return Localversion;
    }

    /**
     * Empty overrides: the splash does nothing on date, check box or dialog-interface events.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Shows a dialog with the login title, the given message and a yes button. The button's
     * handler is empty, and the dialog closes on the click as AlertDialog buttons do by default.
     */
    public void showDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(titleStr)
                .setMessage(message)
                .setPositiveButton(yesStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Asks the server whether the stored account's password is still valid. timeRememberPassWord
     * is filled here from the stored user message before the request goes out, and
     * getAccountPassStateCallBack compares against it.
     */
    public void getAccountPassState() {//获取当前登录的账户及密码是否过期
        String umJson = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
        Map<String, Object> umMap = JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
        String accountId = MapUtils.getString(umMap, "userId");
        timeRememberPassWord = MapUtils.getString(umMap, "currentTime");
        Map<String, Object> map_data2 = new HashMap<String, Object>();
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("proVersion", getResources().getString(
                R.string.AccountPassState_ver));
        datas.put("accountId", accountId);
        // data is sent as an empty JSON object; the server identifies the account by accountId.
        datas.put("data", map_data2);
        //解析datas获取jsonData
        String jsonData = JsonUtils.toJson(datas);
        // The reply is delivered to getAccountPassStateCallBack, named by the first argument.
        LoginControlFactory.getControl().getpassState("getAccountPassStateCallBack",
                this, jsonData);
    }

    /**
     * Decides between automatic login and the login screen. Only outer resultcode 0 together with
     * inner resultCode 1 can lead to autoLogin. Every other combination opens LoginActivity and
     * finishes the splash.
     */
    public void getAccountPassStateCallBack(String jsonResult){
        Log.i(logTag, "checkSystemCallBack" + jsonResult);
        Map mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
        int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
        /**
         * obtain the resultContent from the server callback .
         */
        String map3= MapUtils.getString(mapResult, "resultcontent");
        Map map = JsonUtils.fromJsonToCaseInsensitiveMap(map3);
        switch (resultcode) {
            case 0:
                // 成功
                //resultContent resultCode  callback map.
                int code = MapUtils.getIntValue(map, "resultCode");
                switch (code) {
                    case 1:

                        Map mapData = (Map) MapUtils.getObject(map, "data");

                        String pswState = MapUtils.getString(mapData, "pswdState");
                        String updatePwdTime = MapUtils.getString(mapData,"updatePwdTime","");
                        // pswdState "0" logs in at once. Otherwise, a blank remembered time also
                        // logs in, and the not-remembered marker opens the login screen.
                        if(pswState.equals("0")){
                            //登陆
                            autoLogin();
                        }else if (StringUtils.isNotBlank(timeRememberPassWord)){//上次保存的密码时间非空
                            if (timeRememberPassWord.equals("未记住密码")){
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                // Both values are compared as numbers. Remembered 200 against
                                // updated 150 gives 200 >= 150, so autoLogin runs. Remembered 100
                                // against 150 means the password changed after it was remembered,
                                // so the login screen opens.
                                long updateTime = Long.parseLong(updatePwdTime);//更新时间
                                long remenberTime = Long.parseLong(timeRememberPassWord);//记住密码时间
                                if(remenberTime >= updateTime){
                                    autoLogin();
                                }else {
                                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }else {
                            autoLogin();
                        }

                        break;
                    default:
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
                break;
            default:
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Returns a new instance built with the plain constructor, not one started through the system.
     */
    public static SplashActivity spls() {
        return new SplashActivity();
    }

    /**
     * Holds the last result code from DiaActivity and is reset to 0 once it has triggered the
     * continue.
     */
    int flag = 0; // 记录闪屏页面返回值

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here. Login is scheduled only for result code 1 or 2
        // together with click flag "1"; otherwise the splash stays on screen.
        flag = resultCode;
        if ((flag == 1 || flag == 2)
                && SystemConfigFactory.getInstance(this).getSystemConfig()
                .getdianji().equals("1")) {
            flag = 0;
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage().sendToTarget();
                }
            };
            timer.schedule(task,
                    1500);
        }
    }

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, the main thread
     * here. Every message, whatever its what value, runs login() there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            login();
        }
    };
    /**
     * Assigned in onCreate before any callback can run, so the later loadClass calls find it set.
     */
    PathClassLoader loader;
    /**
     * Set in afterLoginAction from systemconfig.getShoushi(). It chooses between the gesture-aware
     * route and the direct route.
     */
    boolean biaozhi = true;

    /**
     * Stores the config in systemconfig for the later steps, then asks DateUtils for the
     * difference between the stored login date and today.
     */
    private void login() {
        setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
        // differentdate stays 0 when no login date is stored or when the calculation throws, since
        // the exception is only printed.
        long differentdate = 0;
        String thedate = DateUtils.getData();// 获取当前日期
        try {
            String loginDate = systemconfig.getLoginDate();
            if (StringUtils.isNotEmpty(loginDate)) {
                differentdate = DateUtils.getDifferentDate(loginDate, thedate);
                Log.d(logTag,
                        "loginDate： " + loginDate);
                Log.d(logTag, "thedate： " + thedate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        validateLoginMessage(thedate, differentdate);
    }

    /**
     * If a user message is stored, enabled auto-login leads to the password-state check and
     * disabled auto-login opens LoginActivity. If not, the first launch opens the welcome class
     * from the loader and clears isFirstLoad, and later launches open LoginActivity.
     */
    private void validateLoginMessage(String thedate, long differentdate) {
        long sevenDaysLong = 0;
        long oneDayLong = 0;
        try {
            // If either resource text is not numeric, the exception is printed; a value not yet
            // parsed stays 0.
            sevenDaysLong = Long.parseLong(sevenDaysStr);
            oneDayLong = Long.parseLong(oneDayStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 判断本地是否有登录信息
        if (StringUtils.isNotEmpty(systemconfig.getUserMessage())) {
            // 判断是否有勾选了自动登录
            if (systemconfig.isAutoLogin()) {
                getAccountPassState();

            } else {
                Intent intent = new Intent(SplashActivity.this,
                        LoginActivity.class);
                startActivity(intent);
                finish();
            }
            // 本地没有登录信息
        } else {
            Log.d(logTag,
                    "不自动登录");

            if (SystemConfigFactory.getInstance(this).getSystemConfig()
                    .getisFirstLoad()) {//如果第一次加载配置文件，启动欢迎页面
                // setisFirstprompt receives getisFirstLoad, which is true inside this branch, so
                // the prompt flag is set true.
                SystemConfigFactory.getInstance(this).getSystemConfig()
                        .setisFirstprompt(SystemConfigFactory.getInstance(this).getSystemConfig().getisFirstLoad());
                Class class1 = null;
                try {
                    String className = "com.sam.activity.WelcomeActivity";
                    class1 = loader.loadClass(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // If the loader cannot find the class, class1 stays null and LoginActivity opens
                // instead.
                Intent intent = new Intent(SplashActivity.this, class1 != null ? class1 : LoginActivity.class);
                startActivity(intent);
                // isFirstLoad is cleared after the welcome screen starts, so later launches reach
                // LoginActivity through the else branch.
                SystemConfigFactory.getInstance(this).getSystemConfig()
                        .setisFirstLoad(false);
                finish();
            } else {//没有欢迎页面
                    Intent intent = new Intent(SplashActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    finish();
            }
        }
    }

    /**
     * Builds the login request from stored data. account is the stored userName and password is
     * empty, sent with the device model, platform, app version, both push ids, the product flag
     * and the device id.
     */
    private void autoLogin() {
        String userMessage = systemconfig.getUserMessage();

        Map mapData = JsonUtils
                .fromJsonToCaseInsensitiveMap(userMessage);
        String userid = MapUtils.getString(mapData, "userId");
        String username = MapUtils.getString(mapData, "userName");

        Map data = new CaseInsensitiveMap();
        data.put("account", username);// account
        data.put("password", "");
        data.put("phoneType", Build.MODEL);
        data.put("platForm", "android");
        data.put("sysVersion", CommonUtils.getVersionName(this));
        data.put("baiduID", systemconfig.getBaiDuUserId());
        data.put("bdChnId", systemconfig.getBaiDuChannelId());
        data.put("productsFlag", productsFlagStr);
        data.put("phNum", "");
        data.put("imeiNum", CommonUtils.getImei(this));

        Map params = new CaseInsensitiveMap();
        params.put("proVersion", getResources().getString(
                R.string.loginin_ver));// loginin_ver
        params.put("accountId", userid);
        params.put("data", data);

        String jsonParams = JsonUtils.toJson(params);

        // The reply is delivered to afterLoginAction, named by the first argument.
        LoginControlFactory.getControl().loginAction("afterLoginAction",
                SplashActivity.this, jsonParams);
    }

    /**
     * Handles the automatic-login reply. Inner code 1 saves the permissions and picks the next
     * screen. Codes 240 and 103 and all other failures return the user to LoginActivity with a
     * message.
     */
    public void afterLoginAction(String jsonResult) {
        Log.i(logTag, "自动登录的返回接口result: " + jsonResult);
        Map mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
        int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
        // Outer resultcode 0 means the call completed. Outer 3 shows the no-network text, and -1
        // and every other value the request-failed text, before LoginActivity opens.
        if (resultcode == 0) {
                /**
                 * obtain the resultContent from the server callback .
                 */
                String resultContent = MapUtils
                        .getString(mapResult, "resultContent");
                //resultContent callback map.
                Map datMap = JsonUtils
                        .fromJsonToCaseInsensitiveMap(resultContent);
                //resultContent resultCode  callback map.
                int resultCode = MapUtils
                        .getIntValue(datMap, "resultCode");
                Map mapData = new HashMap();
                switch (resultCode) {
                    case 1:// 数据请求成功，且返回数据成功
                        // The data map of a successful reply carries the account id, account type,
                        // terms state and the oprtCode permission map.
                        mapData = (Map) datMap.get("data");
                        myPreferences = getSharedPreferences("service",
                                MODE_PRIVATE);
                        String userId = MapUtils.getString(mapData,
                                "accountId", "");
                        String accountType = MapUtils.getString(
                                mapData, "accountType", "");
                        int agreestate = MapUtils.getIntValue(
                                mapData, "conditionsstate", 1);
                        // isBreak is true when conditionsstate is 1 or missing (default 1) and
                        // false for any other value. It is saved under "service" and later chooses
                        // between the home class and ServiceItemActivity.
                        boolean isBreak = false;
                        if (agreestate == 1) {
                            isBreak = true;
                        } else {
                            isBreak = false;
                        }
                        SharedPreferences.Editor editor = myPreferences
                                .edit();
                        editor.putBoolean("isBreak", isBreak);
                        editor.commit();
                        // String permission flags default to "0" and integer flags to 2 when
                        // absent.
                        Map<String, Object> oprtCode = MapUtils.getMap(
                                mapData, "oprtCode");
                        String isGenl = MapUtils.getString(oprtCode,
                                "isgenl", "0");
                        String isVist = MapUtils.getString(oprtCode,
                                "isvist", "0");
                        String isDeal = MapUtils.getString(oprtCode,
                                "isdeal", "0");
                        String isUrea = MapUtils.getString(oprtCode,
                                "isurea", "0");
                        String isFlt = MapUtils.getString(oprtCode,
                                "isflt", "0");
                        String isCall = MapUtils.getString(oprtCode,
                                "iscall", "0");
                        String isHav = MapUtils.getString(oprtCode,
                                "ishav", "0");
                        String isLiulan = MapUtils.getString(oprtCode,
                                "isliulan", "0");
                        int isCustomVclInfo = MapUtils.getIntValue(oprtCode, "iscustomvclinfo", 2);
                        int isServiceBox = MapUtils.getIntValue(oprtCode, "isservicebox", 2);
                        int isServiceStation = MapUtils.getIntValue(oprtCode, "isservicestation", 2);
                        int isFltCodeSearch = MapUtils.getIntValue(oprtCode, "isfltcodesearch", 2);
                        int isIsg12 = MapUtils.getIntValue(oprtCode, "isisg12", 2);
                        int isIsg28 = MapUtils.getIntValue(oprtCode, "isisg28", 2);
                        int isIsg38 = MapUtils.getIntValue(oprtCode, "isisg38", 2);
                        int isFltTop5 = MapUtils.getIntValue(oprtCode, "isflttop5", 2);
                        int isAppInstall = MapUtils.getIntValue(oprtCode, "isappinstall", 2);

                        // String.valueOf turns a missing highoil_operate into the text "null", not
                        // a null reference.
                        String highOil_operate = String.valueOf(oprtCode.get("highoil_operate"));
                        // 存用户登录信息
                        Map<String, Object> mapData2 = new HashMap<String, Object>();
                        // userName, accountName and currentTime are copied from the old stored
                        // message. setUserMessage runs only after all three reads, so each read
                        // sees the previous value. Keys not listed here are dropped from the
                        // stored message.
                        mapData2.put("userId", userId);
                        mapData2.put(
                                "userName",
                                MapUtils.getString(
                                        JsonUtils
                                                .fromJsonToCaseInsensitiveMap(systemconfig.getUserMessage()),
                                        "userName"));
                        mapData2.put(
                                "accountName",
                                MapUtils.getString(
                                        JsonUtils
                                                .fromJsonToCaseInsensitiveMap(systemconfig.getUserMessage()),
                                        "accountName"));
                        mapData2.put("currentTime", MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(systemconfig.getUserMessage()), "currentTime"));
                        mapData2.put("isGenl", isGenl);
                        mapData2.put("isVist", isVist);
                        mapData2.put("isDeal", isDeal);
                        mapData2.put("isUrea", isUrea);
                        mapData2.put("isFlt", isFlt);
                        mapData2.put("isCall", isCall);
                        mapData2.put("isHav", isHav);
                        mapData2.put("isLiulan", isLiulan);
                        mapData2.put("accountType", accountType);
                        mapData2.put("highOil_operate",highOil_operate);
                        systemconfig.setisCustomVclInfo(isCustomVclInfo);
                        systemconfig.setisServiceBox(isServiceBox);
                        systemconfig.setisServiceStation(isServiceStation);
                        systemconfig.setisFltCodeSearch(isFltCodeSearch);
                        systemconfig.setisIsg12(isIsg12);
                        systemconfig.setisIsg28(isIsg28);
                        systemconfig.setisIsg38(isIsg38);
                        systemconfig.setisFltTop5(isFltTop5);
                        systemconfig.setisAppInstall(isAppInstall);
                        // The integer flags go into their own config setters, and the rebuilt user
                        // message replaces the old one before navigation.
                        systemconfig.setUserMessage(JsonUtils
                                .toJson(mapData2));
                        // isLiulan "0", which is also its value when absent, shows the
                        // login_error_liulan text and opens ServiceItemActivity instead of the
                        // normal route.
                        if (isLiulan.equals("0")) {
                            Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_error_liulan), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(SplashActivity.this, ServiceItemActivity.class);
                            startActivity(intent);
                            SplashActivity.this.finish();
                            return;
                        }
                        Intent intents = null;
                        // getShoushi decides whether the gesture lock is considered before the
                        // home screen.
                        if (systemconfig.getShoushi()) {
                            biaozhi = true;
                        } else {
                            biaozhi = false;
                        }
                        if (biaozhi) {
                            // With gestures on, an enabled lock with no gesture password stored
                            // opens GestureEditActivity. A disabled lock goes to the home class or
                            // ServiceItemActivity, depending on isBreak. An enabled lock with a
                            // stored password opens GestureVerifyActivity.
                            if (StringUtils.equals("", systemconfig
                                    .getGesturePwd()) && systemconfig.getGestureLockState()) {
                                intents = new Intent(SplashActivity.this,
                                        GestureEditActivity.class);
                            } else if (!systemconfig.getGestureLockState()) {
                                if (isBreak) {
                                    Class cls = null;
                                    try {
                                        String className = "net.zalnemex.iemssupport.main.ui.HomeActivity";
                                        // If the home class is not found in the loaded APK, the
                                        // login screen opens instead.
                                        cls = loader.loadClass(className);
                                        intents = new Intent(this, cls);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                        intents = new Intent(SplashActivity.this, LoginActivity.class);
                                    }
                                } else {
                                    intents = new Intent(SplashActivity.this,
                                            ServiceItemActivity.class);
                                }
                            } else {
                                intents = new Intent(SplashActivity.this,
                                        GestureVerifyActivity.class);
                            }
                            // isotherpage is always false here. isNotificationClicked is passed on
                            // only when the intent that launched the splash carried that key.
                            Bundle b = new Bundle();
                            b.putBoolean("isotherpage", false);
                            if (getIntent() != null
                                    && getIntent().getExtras() != null
                                    && getIntent().getExtras().containsKey(
                                    "isNotificationClicked")) {
                                b.putBoolean(
                                        "isNotificationClicked",
                                        getIntent().getExtras().getBoolean(
                                                "isNotificationClicked",
                                                false));
                            }
                            intents.putExtras(b);
                            startActivity(intents);
                            SplashActivity.this.finish();
                            // Both branches of case 1 return, so execution never falls through
                            // into case 240.
                            return;
                        } else {
                            // With gestures off, the same choice between the home class and
                            // ServiceItemActivity is made, but no extras are attached.
                            if (isBreak) {

                                Class cls = null;
                                try {
                                    String className = "net.zalnemex.iemssupport.main.ui.HomeActivity";
                                    cls = loader.loadClass(className);
                                    intents = new Intent(this, cls);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    intents = new Intent(SplashActivity.this, LoginActivity.class);
                                }

                            } else {
                                intents = new Intent(SplashActivity.this,
                                        ServiceItemActivity.class);
                            }
                            Bundle b = new Bundle();
                            startActivity(intents);
                            SplashActivity.this.finish();
                            return;
                        }
                    // Codes 240 and 103 both show the locked-account text and open LoginActivity.
                    case 240:
                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_islock), Toast.LENGTH_LONG).show();
                        Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent1);
                        SplashActivity.this.finish();
                        break;
                    case 103:
                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_islock), Toast.LENGTH_LONG).show();
                        Intent intent2 = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent2);
                        SplashActivity.this.finish();
                        break;
                    default:
                        Toast.makeText(SplashActivity.this, requestFail,
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                        break;
                }

        } else if (resultcode == 3) {
                // With no network, the user falls back to manual login instead of being retried.
                Toast.makeText(SplashActivity.this, noNetworkStr,
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
        } else if (-1 == resultcode) {
                Toast.makeText(SplashActivity.this, requestFail,
                        Toast.LENGTH_LONG).show();
                Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent1);
                SplashActivity.this.finish();
        } else {
                Toast.makeText(SplashActivity.this, requestFail,
                        Toast.LENGTH_LONG).show();
                Intent intent3 = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent3);
                finish();
        }
    }
}
