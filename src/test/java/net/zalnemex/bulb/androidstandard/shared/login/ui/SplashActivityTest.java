/*
 * Robolectric tests of the launch sequence: the splash screen checks the system state and the
 * version list on the test backend, then takes the welcome, update dialog or login path. Each test
 * first changes server.data or the stored SystemConfig, then creates SplashActivity through
 * AppHost.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;

import com.sam.activity.WelcomeActivity;
import net.zalnemex.bulb.R;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StandIn {
    private AppHost host;

    @Test
    public void firstLaunchChecksSystemAndVersionThenWelcomesAndOpensLogin() {
        // With nothing stored yet, the first screen after the splash is the welcome screen, and
        // its start button leads to login.
        host = new AppHost(SplashActivity.class);
        assertTrue(host.follow() instanceof WelcomeActivity);
        host.current().findViewById(com.sam.R.id.welcome_btn_start).performClick();
        assertTrue(host.follow() instanceof LoginActivity);
    }

    @Test
    public void systemCheckRefusalShowsMessageAndFinishes() throws Exception {
        // A system state of 0 makes the splash show systemneedupdate and finish instead of moving
        // on.
        server.data.getJSONObject("system").put("state", 0);
        host = new AppHost(SplashActivity.class);
        host.until(() -> host.current().isFinishing());
        assertEquals(host.current().getString(R.string.systemneedupdate), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds a version "1.1" entry with the given forced flag (0 optional, 1 forced) to the
     * backend's version list, marks the first load done so the welcome screen is skipped, and
     * waits until the update dialog is shown.
     */
    private AlertDialog offer(int forced) throws Exception {
        server.data.getJSONArray("versions").put(new JSONObject()
                .put("version", "1.1").put("content", "新版本").put("forced", forced).put("file", "iemssupport-1.1.apk"));
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig().setisFirstLoad(false);
        host = new AppHost(SplashActivity.class);
        host.until(() -> AppHost.dialog() != null);
        return (AlertDialog) AppHost.dialog();
    }

    @Test
    public void optionalUpdateIsOfferedAndNotNowGoesOnToLogin() throws Exception {
        AlertDialog dialog = offer(0);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("下载更新"));
        // The negative button declines the optional update, and the launch continues to login.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(host.follow() instanceof LoginActivity);
    }

    @Test
    public void acceptingTheUpdateDownloadsItAndHandsItToTheInstaller() throws Exception {
        offer(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity download = host.follow();
        assertTrue(download instanceof DiaActivity);
        // Waits for the download screen to finish by itself, then reads the install intent it
        // started.
        host.until(download::isFinishing);
        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file behind the install intent starts with "version 1.1", so it holds what the
        // backend served for that version.
        assertTrue(new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8").startsWith("version 1.1"));
        // The download screen reports result code 1 back to the splash.
        assertEquals(1, shadowOf(download).getResultCode());
    }

    @Test
    public void forcedUpdateOffersNoWayPast() throws Exception {
        AlertDialog dialog = offer(1);
        // Back does not close a forced dialog, and after 2000 ms idle the splash has still started
        // nothing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(host.current().getString(R.string.xiazaianzhuang), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(host.current().getString(R.string.quxiao), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        host.idle(2000);
        assertNull(shadowOf(host.current()).peekNextStartedActivity());
    }

    @Test
    public void storedLoginOfAnAccountTheServerNoLongerKnowsOpensLogin() {
        // A stored login for userId 9999 with auto login on and first load done; the backend knows
        // no such user, so the splash falls back to login.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"9999\",\"userName\":\"李师傅\",\"currentTime\":\"1800000000000\"}");
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig().setAutoLogin(true);
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig().setisFirstLoad(false);
        host = new AppHost(SplashActivity.class);
        assertTrue(host.follow() instanceof LoginActivity);
    }
}
