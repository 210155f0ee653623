/*
 * Robolectric tests of the gesture lock for a remembered login: on a later start the splash
 * re-checks the stored login and asks for the pattern, five wrong patterns send the user back to
 * login, and returning from the background after the configured stop time asks for the pattern
 * again.
 */
package net.zalnemex.bulb.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.androidstandard.shared.login.ui.SplashActivity;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GestureVerifyActivityTest extends StandIn {
    private ISystemConfig config;

    /** The state a manual login of driver02 leaves, with the pattern 0124 set up. */
    @Before
    public void storedUser() {
        config = SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig();
        config.setUserMessage("{\"userId\":\"1002\",\"userName\":\"李师傅\",\"accountName\":\"driver02\",\"currentTime\":\"1800000000000\"}");
        config.setAutoLogin(true);
        config.setGestureLockState(true);
        config.setGesturePwd("0124");
        config.setisFirstLoad(false);
    }

    @Test
    public void secondStartLogsInAgainAndTheStoredPatternUnlocks() {
        AppHost host = new AppHost(SplashActivity.class);
        // Stored user, auto login and lock on send the splash to pattern verification instead of
        // the login screen.
        assertTrue(host.follow() instanceof GestureVerifyActivity);
        // The stored currentTime is unchanged after the splash's re-login, still the value written
        // in the setup.
        assertEquals("1800000000000", ((java.util.Map<?, ?>) net.zalnemex.bulb.androidstandard.utils.JsonUtils
                .fromJsonToCaseInsensitiveMap(config.getUserMessage())).get("currentTime"));
        AppHost.drawGesture(host.current().getWindow().getDecorView(), "0124");
        // Drawing the stored pattern unlocks, and this account goes on to the terms screen.
        assertTrue(host.follow() instanceof ServiceItemActivity);
    }

    @Test
    public void passwordChangedSinceItWasRememberedAsksForTheLogin() {
        // A message with a smaller currentTime and no accountName, which the splash treats as a
        // password changed since it was remembered, leads to login.
        config.setUserMessage("{\"userId\":\"1002\",\"userName\":\"李师傅\",\"currentTime\":\"1700000000000\"}");
        AppHost host = new AppHost(SplashActivity.class);
        assertTrue(host.follow() instanceof LoginActivity);
    }

    @Test
    public void fiveWrongPatternsGoBackToLogin() {
        AppHost host = new AppHost(GestureVerifyActivity.class, new Intent().putExtra("isotherpage", false));
        // Five wrong patterns in a row clear the stored pattern to "" and lead to the login
        // screen; isotherpage is false here, whereas the background return below sets it true.
        for (int i = 0; i < 5; i++) AppHost.drawGesture(host.current().getWindow().getDecorView(), "8765");
        assertTrue(host.follow() instanceof LoginActivity);
        assertEquals("", config.getGesturePwd());
    }

    @Test
    public void screenBackFromTheBackgroundPastStopTimeAsksForThePattern() {
        ActivityController<ServiceItemActivity> terms = Robolectric.buildActivity(ServiceItemActivity.class).setup();
        // Makes the shadow ActivityManager report this app's own process as cached, so the
        // activity sees the app as out of the foreground when it stops.
        RunningAppProcessInfo process = new RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        terms.pause().stop();
        int stopTime = Integer.parseInt(terms.get().getString(net.zalnemex.iemsbase.R.string.stop_time));
        // Sets the private second counter to one past the stop_time resource value, so the time
        // away exceeds the limit by exactly one second.
        ReflectionHelpers.setField(terms.get(), "second", stopTime + 1); // the seconds spent in the background
        // Coming back through restart, start and resume makes the activity start
        // GestureVerifyActivity with isotherpage true.
        terms.restart().start().resume();
        Intent next = shadowOf(terms.get()).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isotherpage", false));
    }
}
