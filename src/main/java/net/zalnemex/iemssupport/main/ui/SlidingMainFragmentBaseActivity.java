/*
 * Gives activities the same stop-and-return behavior as SlidingFragmentBaseActivity. When the
 * activity stops while it is not on top, and it was not entered from a notification, it starts a
 * Timer that counts seconds if the gesture lock state is on. On resume the timer is cancelled. If
 * the Shoushiindex flag is set and the count exceeds R.string.stop_time, the flag and count are
 * cleared, and when getShoushi is true a gesture verification activity is loaded by class name and
 * started. Two loading panels added by setLodingView are toggled by the show and hide methods.
 */
package net.zalnemex.iemssupport.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dalvik.system.PathClassLoader;

import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.bases.util.CommonData;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;

public class SlidingMainFragmentBaseActivity extends Activity {
    private RelativeLayout mLoadingPanel;
    private RelativeLayout mLoadingPanel2;
    /**
     * Tick count shared between the timer thread and onResume; it is reset to zero at each counted
     * stop and after each check that passes.
     */
    int second = 0;
    private Boolean GestureLockState;
    TimerTask task = null;
    Timer time = null;
    @Override
    protected void onStop() {
        // Both conditions must hold: the activity is not on top per CommonUtils.isTopActivity, and
        // CommonData.notificationinto is false.
        if(!CommonUtils.isTopActivity(SlidingMainFragmentBaseActivity.this) && !CommonData.notificationinto){
            second = 0;
            SystemConfigFactory.getInstance(SlidingMainFragmentBaseActivity.this).getSystemConfig().setShoushiindex(true);
            // The lock state is read once here, so a change made while stopped does not affect the
            // running task.
            GestureLockState = SystemConfigFactory.getInstance(SlidingMainFragmentBaseActivity.this).getSystemConfig().getGestureLockState();
            task = new TimerTask() {
                @Override
                public void run() {
                    // When the lock state is false the timer still runs, but second stays at zero
                    // and cannot pass a non-negative stop_time.
                    if(GestureLockState)
                        second++;
                }
            };
            if(time != null) time.cancel();
            time = new Timer();
            // Ticks start one second after the stop and repeat every second.
            time.schedule(task, 1000, 1000);
        }
        super.onStop();
    }

    PathClassLoader loader;
    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();
        if(task != null) task.cancel();
        // The timer reference is left in place after cancelling; the next counted stop cancels it
        // again before making a new one.
        if(time != null) time.cancel();
        // Strictly greater: with stop_time holding 60, the 61st tick, about 61 seconds away, is
        // the first that passes.
        if(SystemConfigFactory.getInstance(SlidingMainFragmentBaseActivity.this).getSystemConfig().getShoushiindex() && second > Integer.parseInt(getResources().getString(R.string.stop_time))){
            SystemConfigFactory.getInstance(SlidingMainFragmentBaseActivity.this).getSystemConfig().setShoushiindex(false);
            // The count is cleared before getShoushi is checked, so a passed check is consumed
            // even if no screen opens.
            second = 0;
            if(SystemConfigFactory.getInstance(SlidingMainFragmentBaseActivity.this).getSystemConfig().getShoushi()){
                try {
                    // Looks the class up in the APK at that path, with this app's loader as
                    // parent; a ClassNotFoundException is printed and swallowed, leaving the user
                    // on this activity.
                    PathClassLoader loader = new PathClassLoader("/data/app/net.zalnemex.iems.IemsAndroid.apk", getClassLoader());
                    String className = "net.zalnemex.bulb.fund.GestureVerifyActivity";
                    Class cls = loader.loadClass(className);
                    Intent intent = new Intent();
                    intent.setClass(SlidingMainFragmentBaseActivity.this, cls);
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
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setLodingView(int layoutResID) {
        // Both panels are attached to the content container, because inflate with a root returns
        // that root; calling setContentView afterwards would replace them.
        ViewGroup mView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        View rl1 = getLayoutInflater().inflate(R.layout.base_common_loading_main, mView);
        View rl2 = getLayoutInflater().inflate(R.layout.base_common_loading_mal, mView);
        this.mLoadingPanel = (RelativeLayout) rl1.findViewById(R.id.panel_loading_main);
        this.mLoadingPanel.setVisibility(View.GONE);
        this.mLoadingPanel2 = (RelativeLayout) rl2.findViewById(R.id.panel_loading_mal);
        this.mLoadingPanel2.setVisibility(View.GONE);
    }

    /**
     * Each toggle is a no-op until setLodingView has set its panel.
     */
    public void showLoading() {
        if (this.mLoadingPanel != null)
            this.mLoadingPanel.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (this.mLoadingPanel != null)
            this.mLoadingPanel.setVisibility(View.GONE);
    }
    public void malshowLoading() {
        if (this.mLoadingPanel2 != null)
            this.mLoadingPanel2.setVisibility(View.VISIBLE);
    }

    public void malhideLoading() {
        if (this.mLoadingPanel2 != null)
            this.mLoadingPanel2.setVisibility(View.GONE);
    }
}
