/*
 * Screen for setting the gesture password. Each pattern drawn on the GestureContentView arrives
 * through onGestureCodeInput: the first valid one is kept, and the second must match it. A match
 * is saved with setGesturePwd, and goNext then picks the next screen. mIsFirstInput and
 * mFirstPassword hold the progress between the two drawings; the reset text and a mismatch both
 * clear them. The next screen is either ServiceItemActivity or a main activity loaded by class
 * name through the PathClassLoader.
 */
package net.zalnemex.bulb.fund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.PathClassLoader;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.bulb.fund.widget.GestureContentView;
import net.zalnemex.bulb.fund.widget.GestureDrawline;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

/**
 * 设置手势密码：画两次相同的图案（至少 4 个点）后保存，然后和手势验证成功后一样进入下一页。
 */
public class GestureEditActivity extends Activity implements View.OnClickListener {

    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;

    private TextView mTextTip;
    private TextView mTextReset;

    /**
     * 是否是第一次输入
     */
    private boolean mIsFirstInput = true;
    /**
     * 第一次输入的密码
     */
    private String mFirstPassword = null;

    /**
     * Created in onCreate and used by startMain to load main screen classes by name, with this
     * activity's class loader as parent.
     */
    PathClassLoader loader;

    /**
     *  系统配置
     */
    private ISystemConfig systemconfig;

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gesture_edit);

        this.setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());

        setUpViews();
        setlistener();

        loader = new PathClassLoader("/data/app/net.zalnemex.iemssupport.IemsAndroidSupport.apk", getClassLoader());
    }

    //设置监听事件
    private void setlistener() {
        mTextReset.setOnClickListener(this);
    }

    //初始化控件
    private void setUpViews() {
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mTextReset = (TextView) findViewById(R.id.text_reset);
        mTextTip.setText(R.string.setup_gesture_code);

        // 初始化一个显示各个点的viewGroup（设置模式）
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                // A too-short pattern leaves mIsFirstInput and mFirstPassword untouched, so a
                // short second attempt still keeps the first pattern.
                if (!isInputPassValidate(inputCode)) {
                    mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>"
                            + getResources().getString(R.string.set_gesture_pattern_reason) + "</font>"));
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    mIsFirstInput = false;
                    mTextTip.setText(R.string.set_gesture_pattern);
                    mGestureContentView.clearDrawlineState(0L);
                } else if (inputCode.equals(mFirstPassword)) {
                    mGestureContentView.clearDrawlineState(0L);
                    // The pattern is saved only when the second drawing equals the first exactly,
                    // node order included: 0125 and 5210 differ.
                    getSystemconfig().setGesturePwd(inputCode);
                    goNext();
                } else {
                    // 两次不一致，重新开始
                    mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>"
                            + getResources().getString(R.string.setup_gesture_pattern_again) + "</font>"));
                    Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                    mTextTip.startAnimation(shakeAnimation);
                    mIsFirstInput = true;
                    mFirstPassword = null;
                    // The mismatched pattern stays visible for 1300 ms while the tip shakes; a new
                    // touch on the grid cancels that pending clear.
                    mGestureContentView.clearDrawlineState(1300L);
                }
            }

            @Override
            public void checkedSuccess() {

            }

            @Override
            public void checkedFail() {

            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    /**
     * 至少连接 4 个点
     */
    private boolean isInputPassValidate(String inputPassword) {
        // Each node adds one digit and each node is taken only once, so 4 characters means 4
        // distinct nodes; null counts as invalid.
        return inputPassword != null && inputPassword.length() >= 4;
    }

    /**
     * 与手势验证成功后相同：进入主页面或服务条款页面（由启动页和登录页进入，没有 isotherpage / duo）
     */
    private void goNext() {
        // Login starts this screen without extras.
        Bundle bundle = getIntent().getExtras();
        boolean isnotify = bundle != null && bundle.getBoolean("isNotificationClicked", false);
        // Either source is enough: the service/isBreak shared preference or the system config
        // flag. While neither is set, the user goes to ServiceItemActivity.
        boolean isBreak = getSharedPreferences("service", MODE_PRIVATE).getBoolean("isBreak", false)
                || getSystemconfig().getIsBreak();
        if (!isBreak) {
            startActivity(new Intent(GestureEditActivity.this, ServiceItemActivity.class));
            finish();
            return;
        }
        int model = getSystemconfig().getmodel();
        // By model: 0 gives HomeActivity whether or not a notification was clicked; 1 gives
        // MainActivity unless a notification was clicked; any other value, or 1 with a
        // notification, gives SingleMainActivity.
        String main = model == 0 ? "net.zalnemex.iemssupport.main.ui.HomeActivity"
                : model == 1 && !isnotify ? "net.zalnemex.iemssupport.main.ui.MainActivity"
                : "net.zalnemex.iemssupport.main.ui.SingleMainActivity";
        Bundle extras = null;
        // Only the notification path adds tab_index 2 to the started screen's extras.
        if (isnotify) {
            extras = new Bundle();
            extras.putInt("tab_index", 2);
        }
        startMain(main, extras);
    }

    /**
     * 按类名加载主页面并启动
     */
    private void startMain(String main, Bundle extras) {
        try {
            // Loading by name means a wrong or absent class only shows up at run time, as the
            // exception caught below.
            Class localClass = loader.loadClass(main);
            Intent localintent = new Intent(GestureEditActivity.this, localClass);
            if (extras != null) {
                localintent.putExtras(extras);
            }
            startActivity(localintent);
            // This screen finishes only after startActivity returns; on failure it stays open and
            // shows the exception text in a toast.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(GestureEditActivity.this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Restores the state of a fresh screen, so the next pattern counts as the first one again.
        if (v == mTextReset) {//重新设置
            mIsFirstInput = true;
            mFirstPassword = null;
            mTextTip.setText(R.string.setup_gesture_code);
            mGestureContentView.clearDrawlineState(0L);
        }
    }
}
