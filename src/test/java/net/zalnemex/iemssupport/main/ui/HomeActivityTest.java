/*
 * Tests HomeActivity against the backend. It covers the home tiles chosen by account flags and
 * where each one leads, the side menu and its rows, logout accepted and refused, the high-fuel row
 * by binding state, scan-to-login through CaptureActivity and ActAfterSaoMa, and a page in ActWeb
 * asking for a scan through its script bridge. Each test logs in with Session.logIn before
 * building a screen, because screens read the account when created. Started intents are taken one
 * at a time with getNextStartedActivity, so each read sees the next launch in order.
 */
package net.zalnemex.iemssupport.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import net.zalnemex.bulb.androidstandard.shared.login.ui.SplashActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.about.AboutActivity;
import net.zalnemex.iemssupport.feedback.FeedbackWebActivity;
import net.zalnemex.iemssupport.loginSaoma.ui.ActAfterSaoMa;
import net.zalnemex.iemssupport.main.model.ZhangHuSheZhi;
import net.zalnemex.iemssupport.notificationset.ui.NotificationSetActivity;
import net.zalnemex.iemssupport.web.ui.ActWeb;
import net.zalnemex.iemssupport.zxing.activity.CaptureActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends StandIn {

    /** Clicks the view with the id and returns the class name and intent the activity then starts. */
    private static Intent click(Activity act, View v) {
        // Returns only the intent, or null if the click started nothing.
        v.performClick();
        return shadowOf(act).getNextStartedActivity();
    }

    private static List<View> tiles(Activity act) {
        GridView grid = act.findViewById(R.id.home_gridview);
        List<View> out = new ArrayList<>();
        // Each tile is built through the adapter with no recycled view, giving the view the grid
        // would show at that position.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(grid.getAdapter().getView(i, null, grid));
        return out;
    }

    @Test
    public void homeShowsTheTilesTheFlagsAllowAndEachOpensItsScreen() throws Exception {
        Session.logIn(server, "fleet01");
        AppHost host = new AppHost(HomeActivity.class);
        Activity home = host.current();
        List<View> tiles = tiles(home);
        // fleet01's flags give four tiles, in this order.
        assertEquals(4, tiles.size());
        assertTrue(AppHost.texts(tiles.get(0)).contains("客户车队信息"));
        Intent i = click(home, tiles.get(0).findViewById(R.id.shouye_img_tupian));
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The first tile opens MainActivity on tab 0.
        assertEquals(0, i.getIntExtra("tab_index", -1));
        i = click(home, tiles.get(1).findViewById(R.id.shouye_img_tupian));
        assertEquals(ServiceToolboxActivity.class.getName(), i.getComponent().getClassName());
        i = click(home, tiles.get(2).findViewById(R.id.shouye_img_tupian));
        assertEquals("net.zalnemex.iemssupport.search.ui.SearchActivity", i.getComponent().getClassName());
        // Home's search tile sends FROM 5; the fault-top vehicle search sends 6.
        assertEquals(5, i.getIntExtra("FROM", -1));
        i = click(home, tiles.get(3).findViewById(R.id.shouye_img_tupian));
        // The last tile opens the dialer with a tel: URI rather than a screen.
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:400-000-0000", i.getDataString());

        // an account with only the service-station flag gets that tile and "contact us"
        Session.logIn(server, "driver02");
        // A new HomeActivity is built after the second login, because tiles are chosen from the
        // account when the screen is created.
        tiles = tiles(new AppHost(HomeActivity.class).current());
        assertEquals(2, tiles.size());
        assertTrue(AppHost.texts(tiles.get(0)).contains("服务站"));
    }

    @Test
    public void sideMenuOpensClosesAndEachRowOpensItsScreen() throws Exception {
        Session.logIn(server, "fleet01");
        AppHost host = new AppHost(HomeActivity.class);
        HomeActivity home = (HomeActivity) host.current();
        home.findViewById(R.id.shouye_back_img).performClick();
        // The back image opens the menu, and tapping kong_ll closes it again.
        assertTrue(home.sm.isMenuShowing());
        home.findViewById(R.id.kong_ll).performClick();
        assertFalse(home.sm.isMenuShowing());
        home.findViewById(R.id.shouye_back_img).performClick();
        // Back while the menu is open only closes the menu; the activity does not finish.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.sm.isMenuShowing());
        assertFalse(home.isFinishing());

        assertEquals(NotificationSetActivity.class.getName(), click(home, home.findViewById(R.id.left_menu_notifications)).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(home, home.findViewById(R.id.left_menu_about)).getComponent().getClassName());
        assertEquals(FeedbackWebActivity.class.getName(), click(home, home.findViewById(R.id.left_menu_feedback)).getComponent().getClassName());
        assertEquals(ZhangHuSheZhi.class.getName(), click(home, home.findViewById(R.id.zhanghushezhi)).getComponent().getClassName());
        Intent i = click(home, home.findViewById(R.id.left_menu_faultcode));
        assertEquals("net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity", i.getComponent().getClassName());
        // The fault-code row opens FaultCodeActivity with judgeView 1.
        assertEquals(1, i.getIntExtra("judgeView", -1));
    }

    @Test
    public void logoutTellsTheServerClearsTheAccountAndReturnsToTheLauncher() throws Exception {
        // The account is marked online first, so the logout's effect on the server can be seen.
        JSONObject account = Session.logIn(server, "fleet01").put("online", true);
        AppHost host = new AppHost(HomeActivity.class);
        host.current().findViewById(R.id.left_menu_outLogin).performClick();
        assertTrue(host.follow() instanceof SplashActivity);
        synchronized (server.data) {
            assertFalse(account.getBoolean("online"));
        }
        // Logout also empties the stored user message.
        assertEquals("", SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig().getUserMessage());
    }

    @Test
    public void logoutRefusedByTheServerShowsItsMessageAndKeepsTheSession() throws Exception {
        // Account id 9999 makes the server refuse the logout with code 107.
        Session.logIn(server, "fleet01").put("accountId", "9999");
        AppHost host = new AppHost(HomeActivity.class);
        host.current().findViewById(R.id.left_menu_outLogin).performClick();
        host.until(() -> host.current().getString(R.string.app_resultCode_107).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.current().isFinishing());
    }

    @Test
    public void highFuelRowOpensTheBindPromptOrTheRuleListByTheBindingState() throws Exception {
        JSONObject account = Session.logIn(server, "fleet01");
        AppHost host = new AppHost(HomeActivity.class);
        Activity home = host.current();
        home.findViewById(R.id.left_menu_high_ful).performClick();
        // The first click waits for a launch, since the row checks the binding with the server
        // first. Unbound, it opens the bind prompt with proversion and accountId.
        host.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(ActWeb.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").contains("/leftMenu/weibangPrompt.html?proversion=1.0&accountId=1001"));
        synchronized (server.data) {
            // Binding is checked again on every click, so the same home screen now opens the rule
            // list.
            account.put("weixin", "王经理");
        }
        home.findViewById(R.id.left_menu_high_ful).performClick();
        assertTrue(host.follow() instanceof ActWeb);
        assertEquals("高油耗提醒", AppHost.texts(host.current().getWindow().getDecorView()).get(1)); // after the back word
        assertTrue(shadowOf((android.webkit.WebView) host.current().findViewById(R.id.actweb_web)).getLastLoadedUrl()
                .contains("/HighOil/highOilRulerList.html?proversion=1.0&accountId=1001"));

        // the row shows only for accounts with highOil_operate 1
        Session.logIn(server, "driver02");
        assertEquals(View.GONE, new AppHost(HomeActivity.class).current().findViewById(R.id.left_menu_high_ful).getVisibility());
    }

    @Test
    public void scanToLogInTypesTheCodeAndConfirmsItWithTheServer() throws Exception {
        Session.logIn(server, "fleet01");
        AppHost host = new AppHost(HomeActivity.class);
        host.current().findViewById(R.id.shouye_saosao).performClick();
        assertTrue(host.follow() instanceof CaptureActivity);
        // The capture screen is opened in its scan-to-login mode, shown by its heading.
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("扫码登录"));
        ((EditText) host.current().findViewById(R.id.capture_result_et)).setText(BackendServer.HOST + "/h5/scanLogin?uuid=a1b2c3");
        // The URL is typed into the result field instead of read by the camera. It is on
        // BackendServer.HOST, so the host check passes.
        host.current().findViewById(R.id.capture_ok_btn).performClick();
        assertTrue(host.follow() instanceof ActAfterSaoMa);
        host.current().findViewById(R.id.tv_login).performClick();
        // Confirming on ActAfterSaoMa sends the login and finishes once the server accepts it.
        host.until(() -> host.current().isFinishing());
        synchronized (server.data) {
            // The server keeps each confirmed code with the account that confirmed it.
            assertEquals("1001", server.data.getJSONArray("scanCodes").getJSONObject(0).getString("accountId"));
        }
    }

    @Test
    public void aScannedCodeForAnotherServerIsRefusedBeforeTheLoginIsSent() throws Exception {
        Session.logIn(server, "fleet01");
        AppHost host = new AppHost(HomeActivity.class);
        host.current().findViewById(R.id.shouye_saosao).performClick();
        host.follow();
        ((EditText) host.current().findViewById(R.id.capture_result_et)).setText("http://elsewhere.invalid:8089/h5/scanLogin?uuid=a1b2c3");
        // A URL on another host is refused inside ActAfterSaoMa: it finishes at once with
        // please_right_login_code and sends no login.
        host.current().findViewById(R.id.capture_ok_btn).performClick();
        assertTrue(host.follow() instanceof ActAfterSaoMa);
        assertTrue(host.current().isFinishing());
        assertEquals(host.current().getString(R.string.please_right_login_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageAskingForAScanGetsTheTypedCodeBackAndOpensItsDetectionPage() throws Exception {
        Session.logIn(server, "fleet01");
        // ActWeb is opened directly with a title and a page URL on the backend host.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ActWeb.class).putExtra("title", "终端安装").putExtra("url", BackendServer.HOST + "/h5/x");
        AppHost host = new AppHost(ActWeb.class, page);
        Activity web = host.current();
        // The bridge the page calls is registered under the name "android". InstallScanCode is
        // invoked by reflection, the way the page's script would call it.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.actweb_web)).getJavascriptInterface("android");
        bridge.getClass().getMethod("InstallScanCode").invoke(bridge);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        // The scan is asked for with request code 10, which routes the result back.
        assertEquals(10, asked.requestCode);
        // CaptureActivity is built from the requested intent and given its caller, so its
        // setResult is recorded.
        CaptureActivity scan = org.robolectric.Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
        shadowOf(scan).setCallingActivity(web.getComponentName());
        ((EditText) scan.findViewById(R.id.capture_result_et)).setText("86002");
        scan.findViewById(R.id.capture_ok_btn).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("86002", shadowOf(scan).getResultIntent().getStringExtra("result"));
        // The result is handed back to ActWeb explicitly, since the two activities are not linked
        // here.
        shadowOf(web).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        Intent detection = shadowOf(web).getNextStartedActivity();
        assertEquals("终端检测", detection.getStringExtra("title"));
        // The detection URL carries the account and uses the scanned value 86002 as tmnlId.
        assertTrue(detection.getStringExtra("url").endsWith("/appInstallVclInfoAdd.html?proVersion=1.0&accountId=1001&sessionid=&ipAddr=0.0.0.0&singleFlag=&tmnlId=86002"));
    }
}
