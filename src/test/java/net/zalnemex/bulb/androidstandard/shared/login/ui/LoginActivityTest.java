/*
 * Robolectric tests of manual login, first-time gesture setup and the saved-login options, driven
 * through AppHost against the test backend whose account data is read as server.data. typeAndLogin
 * fills the two fields and clicks login; each test then checks the screen reached through follow,
 * the latest toast, the stored SystemConfig values or the backend account data.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.bulb.fund.GestureEditActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.main.ui.HomeActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandIn {

    /**
     * Both texts are set before the click so the login handler reads this pair; tests pass "" to
     * leave the password empty.
     */
    static void typeAndLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_txt_username)).setText(account);
        ((EditText) login.findViewById(R.id.login_txt_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    @Test
    public void loginOpensGestureSetupWhichStoresThePatternThenTermsWithoutConsent() {
        AppHost host = new AppHost(LoginActivity.class);
        typeAndLogin(host.current(), "driver02", "abc123");
        // After a successful login the first screen reached is gesture setup, before any terms or
        // home screen.
        Activity edit = host.follow();
        assertTrue(edit instanceof GestureEditActivity);
        // The same pattern drawn twice confirms it, and only then is it stored as the gesture
        // password.
        AppHost.drawGesture(edit.getWindow().getDecorView(), "0124");
        AppHost.drawGesture(edit.getWindow().getDecorView(), "0124");
        assertEquals("0124", SystemConfigFactory.getInstance(edit).getSystemConfig().getGesturePwd());
        // driver02 goes on to the terms screen, while fleet01 in the next test goes straight to
        // HomeActivity, so the screen after setup depends on the account's recorded consent.
        assertTrue(host.follow() instanceof ServiceItemActivity);
    }

    @Test
    public void withConsentTheGestureSetupOpensTheHomeScreen() {
        AppHost host = new AppHost(LoginActivity.class);
        typeAndLogin(host.current(), "fleet01", "123456");
        Activity edit = host.follow();
        AppHost.drawGesture(edit.getWindow().getDecorView(), "0124");
        AppHost.drawGesture(edit.getWindow().getDecorView(), "0124");
        assertTrue(host.follow() instanceof HomeActivity);
    }

    @Test
    public void gestureSetupStartsOverWhenTheSecondPatternDiffers() {
        AppHost host = new AppHost(GestureEditActivity.class);
        AppHost.drawGesture(host.current().getWindow().getDecorView(), "0124");
        AppHost.drawGesture(host.current().getWindow().getDecorView(), "0125");
        // A differing second pattern leaves the stored password empty and starts no screen, so
        // setup begins again.
        assertEquals("", SystemConfigFactory.getInstance(host.current()).getSystemConfig().getGesturePwd());
        assertNull(shadowOf(host.current()).peekNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsItsMessageAndSendsNothing() throws Exception {
        AppHost host = new AppHost(LoginActivity.class);
        typeAndLogin(host.current(), "fleet01", "");
        host.idle(300);
        assertEquals(host.current().getString(R.string.login_notnull), ShadowToast.getTextOfLatestToast());
        // The first account's passError counter in the backend stays 0, showing that no login
        // request was sent.
        assertEquals(0, server.data.getJSONArray("accounts").getJSONObject(0).optInt("passError"));
        assertNull(shadowOf(host.current()).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordsShowTheRemainingTriesThenTheLock() {
        AppHost host = new AppHost(LoginActivity.class);
        // Expected text after one failure: login_ispipei, the remaining count 4, a "\0" character
        // and login_errortimes, joined as shown.
        String tries = host.current().getString(R.string.login_ispipei) + 4 + "\0" + host.current().getString(R.string.login_errortimes);
        typeAndLogin(host.current(), "fleet01", "wrong");
        host.until(() -> tries.equals(ShadowToast.getTextOfLatestToast()));
        // Five more attempts: i 0 to 3 are wrong, bringing the failures to five, and i 4 uses the
        // right password, which still gets the lock message.
        for (int i = 0; i < 5; i++) {
            // The toast count is taken before each click and the loop waits for it to rise, so
            // each reply has arrived before the next attempt.
            int shown = ShadowToast.shownToastCount();
            typeAndLogin(host.current(), "fleet01", i < 4 ? "wrong" : "123456");
            host.until(() -> ShadowToast.shownToastCount() > shown);
        }
        assertEquals(host.current().getString(R.string.login_islock), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.current()).peekNextStartedActivity());
    }

    @Test
    public void unknownAccountIsNamed() {
        AppHost host = new AppHost(LoginActivity.class);
        typeAndLogin(host.current(), "nobody", "123456");
        host.until(() -> host.current().getString(R.string.login_ishave).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void untickedAutoLoginMakesTheNextStartAskForTheLogin() {
        AppHost host = new AppHost(LoginActivity.class);
        ((CheckBox) host.current().findViewById(R.id.login_check_mianlogin)).setChecked(false);
        typeAndLogin(host.current(), "driver02", "abc123");
        host.follow();
        assertFalse(SystemConfigFactory.getInstance(host.current()).getSystemConfig().isAutoLogin());
        assertTrue(new AppHost(SplashActivity.class).follow() instanceof LoginActivity);
    }

    @Test
    public void passwordNotRememberedIsNotFilledInAgain() {
        AppHost host = new AppHost(LoginActivity.class);
        typeAndLogin(host.current(), "driver02", "abc123");
        host.follow();
        // A second LoginActivity shows what the first login saved: the account name is filled in,
        // the password is not.
        Activity again = new AppHost(LoginActivity.class).current();
        assertEquals("driver02", ((EditText) again.findViewById(R.id.login_txt_username)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.login_txt_password)).getText().toString());
    }
}
