/*
 * Robolectric tests of the single-vehicle fault screen, whose tabs show current faults, all faults
 * and a duty-cycle chart in a WebView. open writes a user message whose isHav value decides
 * whether the chart tab shows, then starts the screen with the plate and the int vclId that id
 * looks up. rows gathers the texts of every row of the list inside show_top_content, so the tests
 * can poll for fault codes or status messages. fetch downloads the URL the WebView last loaded, so
 * the tests can check the chart page's body.
 */
package net.zalnemex.iemssupport.singlecardefect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleCarDefectActivityTest extends StandIn {
    private AppHost host;

    /** The stand-in's id of the vehicle with that plate. */
    private int id(String plate) throws Exception {
        // Linear search by vclNo. The fixture stores vclId as a string, and it is parsed to the
        // int the screen takes. If no plate matches, the AssertionError names the plate.
        org.json.JSONArray v = server.data.getJSONArray("vehicles");
        for (int i = 0; i < v.length(); i++) {
            if (v.getJSONObject(i).getString("vclNo").equals(plate)) return Integer.parseInt(v.getJSONObject(i).getString("vclId"));
        }
        throw new AssertionError(plate);
    }

    /** Opens the screen as the fleet fault list does for a row. */
    private void open(String isHav, int vclId, String plate) {
        // The user message must be set before the screen is built, because the screen reads isHav
        // during setup. The no-isHav test checks tab c right after open, without waiting.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1001\",\"isHav\":\"" + isHav + "\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCarDefectActivity.class)
                .putExtra("vclNo", plate).putExtra("sName", "").putExtra("vclId", vclId).putExtra("bool", true);
        host = new AppHost(SingleCarDefectActivity.class, intent);
    }

    /** The shown tab's list. */
    private ListView list() {
        // The one-element array lets the null checks sit in one loop. null is returned while no
        // fragment or fragment view exists, and rows treats that as empty.
        for (android.app.Fragment f : new android.app.Fragment[] {
                host.current().getFragmentManager().findFragmentById(R.id.show_top_content)}) {
            if (f != null && f.getView() != null) return (ListView) f.getView().findViewById(R.id.xListView);
        }
        return null;
    }

    private List<String> rows() {
        ListView l = list();
        java.util.ArrayList<String> out = new java.util.ArrayList<String>();
        // The loop stops at once on a null list or adapter, so rows returns an empty list while
        // loading instead of throwing. getView(i, null, l) inflates a fresh view for every
        // position, so rows that are off screen count too.
        for (int i = 0; l != null && l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            out.addAll(AppHost.texts(l.getAdapter().getView(i, null, l)));
        }
        return out;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The bytes are decoded as UTF-8 so that the Chinese labels in the page compare
            // correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void currentAndAllFaultsAndTheDutyCycleChartWithItsRangeAndLandscapeView() throws Exception {
        open("1", id("京A52445"), "京A52445");
        TextView title = (TextView) host.current().findViewById(R.id.vehicl_num_tv);
        host.until(() -> title.getText().toString().equals("京A52445(北方物流有限公司)"));
        // The first tab lists current faults, so 559 and 111 must show while 151 must not yet
        // appear.
        host.until(() -> rows().contains("559") && rows().contains("111") && !rows().contains("151"));
        ListView l = list();
        // The listener is called directly with position 0. The data extra of the started intent
        // carries the row's JSON with the key in lower case as "fltcode".
        l.getOnItemClickListener().onItemClick(l, l.getAdapter().getView(0, null, l), 0, 0);
        Intent code = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(FaultCodeActivity.class.getName(), code.getComponent().getClassName());
        assertTrue(code.getStringExtra("data").contains("\"fltcode\":\"559\""));

        host.current().findViewById(R.id.weixiuhelp_tab_rb_top_b).performClick();
        host.until(() -> rows().contains("151")); // the released one too

        host.current().findViewById(R.id.weixiuhelp_tab_rb_top_c).performClick();
        host.until(() -> host.current().findViewById(R.id.dutycycle_web) != null);
        WebView web = (WebView) host.current().findViewById(R.id.dutycycle_web);
        // The default chart range is expected to cover yesterday, computed from the test machine's
        // clock, and the page must show "<yesterday> 工作".
        String yesterday = LocalDate.now().minusDays(1).toString();
        // The chart URL is loaded after the tab's view exists, so the test waits for it
        // separately.
        host.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("vclId=" + id("京A52445")));
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains(yesterday + " 工作"));

        // a begin date of today is refused; three days ago is taken and queried
        host.current().findViewById(R.id.dutycycle_rl_begin).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppHost.dialog();
        LocalDate today = LocalDate.now();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(50) lets the picker's callback run and its toast post before the assertion.
        host.idle(50);
        assertEquals(host.current().getString(R.string.bukechiyuzuori), ShadowToast.getTextOfLatestToast());
        host.current().findViewById(R.id.dutycycle_rl_begin).performClick();
        picker = (DatePickerDialog) AppHost.dialog();
        LocalDate begin = today.minusDays(3);
        picker.updateDate(begin.getYear(), begin.getMonthValue() - 1, begin.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(50);
        // Query reloads the WebView. The fetched page must include the picked day and exclude the
        // day before it, so the range starts exactly at the begin date.
        host.current().findViewById(R.id.dutycycle_tv_query).performClick();
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains(begin + " 工作") && !page.contains(today.minusDays(4) + " 工作"));

        host.current().findViewById(R.id.horizontal_show).performClick();
        // follow waits for the started activity and builds it, so host.current() is now the
        // landscape screen.
        assertTrue(host.follow() instanceof DutyCycleHorizontalShowActivity);
        // The orientation is read from the manifest entry of the activity, not from the running
        // window.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.current().getPackageManager()
                .getActivityInfo(host.current().getComponentName(), 0).screenOrientation);
        WebView wide = (WebView) host.current().findViewById(R.id.dutycycle_web);
        // The landscape page is the same chart URL with "&horizontal=1" appended, and it keeps the
        // begin date picked on the first screen.
        assertTrue(shadowOf(wide).getLastLoadedUrl().endsWith("&horizontal=1"));
        assertTrue(fetch(shadowOf(wide).getLastLoadedUrl()).contains(begin + " 工作"));
    }

    @Test
    public void withoutIsHavThereIsNoDutyCycleTabAndAVehicleWithoutFaultsShowsNoData() throws Exception {
        // Emptying faults before open leaves every fault query with nothing to return.
        server.data.put("faults", new org.json.JSONArray());
        open("0", id("浙A78838"), "浙A78838");
        // With isHav "0" the chart tab is already GONE once setup ends, so no wait is needed.
        assertEquals(View.GONE, host.current().findViewById(R.id.weixiuhelp_tab_rb_top_c).getVisibility());
        host.until(() -> rows().contains(host.current().getString(R.string.zanwushuju)));
    }

    @Test
    public void aVehicleOutsideTheAccountShowsTheLoadFailedTip() throws Exception {
        // Clearing account 0's customers puts the vehicle outside the account, so the fault load
        // fails.
        server.data.getJSONArray("accounts").getJSONObject(0).put("customers", new org.json.JSONArray());
        open("1", id("京A52445"), "京A52445");
        host.until(() -> rows().contains(host.current().getString(R.string.jiazaishibai)));
        // The extra idle checks that the failed tip stays and is not replaced later by the no-data
        // message.
        host.idle(100);
        assertTrue(rows().toString(), !rows().contains(host.current().getString(R.string.zanwushuju)));
    }
}
