/*
 * Robolectric tests of the terms screen: it loads the clause page in a WebView, records consent on
 * the backend when agreed with the box ticked, and returns to login when refused.
 */
package net.zalnemex.bulb.androidstandard.shared.serviceitem.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.main.ui.HomeActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemActivityTest extends StandIn {

    @Before
    public void start() {
        // Stores a logged-in user with userId 1002 so the screen has a current user for its
        // consent request.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1002\",\"userName\":\"李师傅\"}");
    }

    @Test
    public void showsTheTermsAndAgreeingWithTheBoxTickedRecordsConsent() throws Exception {
        AppHost host = new AppHost(ServiceItemActivity.class);
        WebView web = host.current().findViewById(R.id.webView);
        assertEquals(host.current().getString(net.zalnemex.iemsbase.R.string.tubiaohost)
                + host.current().getString(net.zalnemex.iemsbase.R.string.serveClause_htm), shadowOf(web).getLastLoadedUrl());
        ((CheckBox) host.current().findViewById(R.id.serviceitem_cb_remeber)).setChecked(true);
        host.current().findViewById(R.id.serviceitem_btn_agree).performClick();
        // Waits until the second account in the backend data has conditionsstate "1", the recorded
        // consent for this user.
        host.until(() -> "1".equals(server.data.optJSONArray("accounts").optJSONObject(1).optString("conditionsstate")));
        // Agreeing also sets getIsBreak in the local config before the home screen opens.
        assertTrue(SystemConfigFactory.getInstance(host.current()).getSystemConfig().getIsBreak());
        assertTrue(host.follow() instanceof HomeActivity);
    }

    @Test
    public void refusingGoesBackToLogin() {
        AppHost host = new AppHost(ServiceItemActivity.class);
        // Refusing needs no ticked box and leads straight back to the login screen.
        host.current().findViewById(R.id.serviceitem_btn_refuse).performClick();
        assertTrue(host.follow() instanceof LoginActivity);
    }
}
