package net.zalnemex.bulb.androidstandard.shared.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import backend.BackendServer;
import com.sam.activity.WelcomeActivity;
import net.zalnemex.bulb.R;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.test.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstLaunchChecksSystemAndVersionThenWelcomesAndOpensLogin() {
        AppHost host = new AppHost(SplashActivity.class);
        assertTrue(host.follow() instanceof WelcomeActivity);
        host.current().findViewById(com.sam.R.id.welcome_btn_start).performClick();
        assertTrue(host.follow() instanceof LoginActivity);
    }

    @Test
    public void systemCheckRefusalShowsMessageAndFinishes() throws Exception {
        server.data.getJSONObject("system").put("state", 0);
        AppHost host = new AppHost(SplashActivity.class);
        host.until(() -> host.current().isFinishing());
        assertEquals(host.current().getString(R.string.systemneedupdate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateIsOfferedAndNotNowGoesOnToLogin() throws Exception {
        server.data.getJSONArray("versions").put(new JSONObject()
                .put("version", "1.1").put("content", "新版本").put("forced", 0).put("file", "iemssupport-1.1.apk"));
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig().setisFirstLoad(false);
        AppHost host = new AppHost(SplashActivity.class);
        host.until(() -> AppHost.dialog() != null);
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("下载更新"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(host.follow() instanceof LoginActivity);
    }
}
