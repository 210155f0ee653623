/*
 * Process-wide application object. On startup it loads a certificate from the app assets into the
 * shared OkHttpUtils client, publishes itself and its application context through static getters,
 * and registers a receiver for broadcasts that close system dialogs. Static fields hold flags
 * shared across screens, such as the current and previous fragment index and the refresh switch.
 * The receiver sets flg when the broadcast's reason is the home key.
 */
package net.zalnemex.iems.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

public class MyApplication extends Application {
    public static final int REFRESH_FRAGMENT = 2;
    /**
     * Set only in onCreate, so getInstance and getContext return null until that has run.
     */
    private static MyApplication mApplication;
    public static boolean flg=false;
    private static Context CONTEXT = null;
    public static String alarmAction = "com.iemssupport.alaramaction.receiver";
    public static int oldCurrentFragment = 0;
    public static int currentFragment = 0;
    public static boolean isFragment = false;
    public static boolean isRefresh = true;
    public static Context getContext() {
        return CONTEXT;
    }

    public static synchronized MyApplication getInstance() {
        return mApplication;
    }
    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS. The reason extra tells which system
     * key closed the dialogs.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // TextUtils.equals treats null as unequal to any string, so a broadcast without a
                // reason extra matches neither branch.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    flg=true;
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A missing or unreadable asset is only printed, and startup continues without the
            // certificate being set.
            OkHttpUtils.getInstance().setCertificates(getAssets().open("service.cer"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mApplication = this;
        CONTEXT = getApplicationContext();
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    public void VisitLogRecordback(String result){
    	   Log.i("JournalRecordBroadcast", result);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
