/*
 * Tests the account settings screen ZhangHuSheZhi and the password screen XiuGaiMiMa against the
 * backend. It covers the binding state and its prompt, switches kept in the system config,
 * changing the password, the form's own checks, unbinding, and an unbind the server refuses.
 * startServer logs in as fleet01 and keeps the returned JSON, which is the server's own record.
 * Tests edit that record under a lock on server.data to change what the server answers, and read
 * it back to see what the app sent.
 */
package net.zalnemex.iemssupport.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.shared.login.ui.SplashActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.web.ui.ActWeb;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhangHuSheZhiTest extends StandIn {
    private JSONObject account;

    @Before
    public void startServer() throws Exception {
        // The same object the server answers from, so later puts change the server's replies.
        account = Session.logIn(server, "fleet01");
    }

    private static ISystemConfig config() {
        // Looked up again on each call so assertions see what the activity has just written.
        return SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig();
    }

    @Test
    public void showsTheBindingStateAndKeepsTheSwitches() throws Exception {
        AppHost host = new AppHost(ZhangHuSheZhi.class);
        Activity act = host.current();
        // unbound: the row opens the bind prompt
        host.idle(300);
        act.findViewById(R.id.ll_bangding).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(ActWeb.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").contains("/leftMenu/weibangPrompt.html"));

        synchronized (server.data) {
            // Giving the account a weixin value makes the server report it as bound. Only a newly
            // created screen picks this up, hence the second AppHost.
            account.put("weixin", "王经理");
        }
        AppHost bound = new AppHost(ZhangHuSheZhi.class);
        TextView weixin = bound.current().findViewById(R.id.tv_weixin);
        // The name appears only after the binding request returns, so this waits for it.
        bound.until(() -> weixin.getText().toString().equals("王经理"));

        ((Switch) bound.current().findViewById(R.id.wifiswitch)).setChecked(true);
        ((Switch) bound.current().findViewById(R.id.mimaswitch)).setChecked(true);
        // Checking the two switches writes to the config at once, and three getters show the
        // result.
        assertTrue(config().getSwitch());
        assertEquals("1", config().getAutoXia());
        assertTrue(config().getShoushi());
        // A new screen reads wifiswitch back from the config, so it starts checked.
        assertTrue(((Switch) new AppHost(ZhangHuSheZhi.class).current().findViewById(R.id.wifiswitch)).isChecked());
    }

    @Test
    public void changesThePasswordSoTheServerAcceptsOnlyTheNewOne() throws Exception {
        AppHost host = new AppHost(ZhangHuSheZhi.class);
        host.current().findViewById(R.id.xiugaimima).performClick();
        assertTrue(host.follow() instanceof XiuGaiMiMa);
        Activity act = host.current();
        ((EditText) act.findViewById(R.id.xiugaimima_old_et)).setText("000000");
        ((EditText) act.findViewById(R.id.xiugaimima_new_et)).setText("654321");
        ((EditText) act.findViewById(R.id.xiugaimima_confirm_et)).setText("654321");
        // The first attempt uses old password 000000. The server refuses it with code 103, and the
        // form stays open.
        act.findViewById(R.id.xiugaimima_ok_btn).performClick();
        host.until(() -> act.getString(R.string.app_resultCode_103).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());

        ((EditText) act.findViewById(R.id.xiugaimima_old_et)).setText("123456");
        // Retried with the right old password, 123456. Success finishes the activity.
        act.findViewById(R.id.xiugaimima_ok_btn).performClick();
        host.until(act::isFinishing);
        synchronized (server.data) {
            // The server's record now holds the new password.
            assertEquals("654321", account.getString("password"));
        }
    }

    @Test
    public void passwordFormRefusesBlankOrMismatchedEntriesWithoutSending() throws Exception {
        AppHost host = new AppHost(XiuGaiMiMa.class);
        Activity act = host.current();
        // All fields are empty, so the form refuses with mima_kong before any request.
        act.findViewById(R.id.xiugaimima_ok_btn).performClick();
        assertEquals(act.getString(R.string.mima_kong), ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.xiugaimima_old_et)).setText("123456");
        ((EditText) act.findViewById(R.id.xiugaimima_new_et)).setText("654321");
        ((EditText) act.findViewById(R.id.xiugaimima_confirm_et)).setText("654320");
        // New and confirm differ (654321 against 654320), so the form refuses with mima_buyizhi.
        act.findViewById(R.id.xiugaimima_ok_btn).performClick();
        assertEquals(act.getString(R.string.mima_buyizhi), ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that any request sent by mistake would have reached the server before
        // the password is checked as unchanged.
        host.idle(300);
        synchronized (server.data) {
            assertEquals("123456", account.getString("password"));
        }
    }

    @Test
    public void unbindFreesTheDeviceAndLogsOut() throws Exception {
        synchronized (server.data) {
            // Gives the account a device number and marks it online, so the unbind has something
            // to clear.
            account.put("imeiNum", "860000000000001").put("online", true);
        }
        AppHost host = new AppHost(ZhangHuSheZhi.class);
        host.current().findViewById(R.id.jiechubangding).performClick();
        // The unbind is sent only after the confirm button of the shown dialog is pressed.
        AppHost.dialog().findViewById(R.id.queren_btn).performClick();
        assertTrue(host.follow() instanceof SplashActivity);
        synchronized (server.data) {
            // The server removed imeiNum and cleared online; the app also emptied the stored user
            // message.
            assertFalse(account.has("imeiNum"));
            assertFalse(account.getBoolean("online"));
        }
        assertEquals("", config().getUserMessage());
    }

    @Test
    public void unbindRefusedByTheServerShowsItsMessage() throws Exception {
        synchronized (server.data) {
            // Changing the account id to 9999 makes the server refuse the unbind with code 107.
            account.put("accountId", "9999");
        }
        AppHost host = new AppHost(ZhangHuSheZhi.class);
        host.current().findViewById(R.id.jiechubangding).performClick();
        AppHost.dialog().findViewById(R.id.queren_btn).performClick();
        host.until(() -> host.current().getString(R.string.app_resultCode_107).equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open and shows the server's message.
        assertFalse(host.current().isFinishing());
    }
}
