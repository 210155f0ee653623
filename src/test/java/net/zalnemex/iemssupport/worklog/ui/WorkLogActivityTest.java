/*
 * Robolectric tests of the work log screen for the first fixture vehicle: a list of days, a chart
 * WebView, a compare of two chosen days, and a per-day dialog to follow the vehicle or add the day
 * to the compare list. open sets the user and starts the screen with the int vclId and the plate.
 * day formats a day counted back from today as yyyy.MM.dd, the form the rows and the compare
 * extras use. compare ticks rows 1 and 2, starts the compare and returns the list handed to
 * CompareResultActivity. User 1002's account lacks the vehicle, which gives the load-failed row
 * and its retry.
 */
package net.zalnemex.iemssupport.worklog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkLogActivityTest extends StandIn {
    private AppHost host;
    private JSONObject vehicle;

    @Before
    public void startServer() throws Exception {
        vehicle = server.data.getJSONArray("vehicles").getJSONObject(0);
    }

    /** Logs in userId and opens the first vehicle's work log as the vehicle record does (vclId int, vclNum). */
    private void open(String userId) throws Exception {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"" + userId + "\",\"userName\":\"王经理\"}");
        // As on the record screen, non-digits are stripped before parseInt. vclNum carries the
        // plate.
        host = new AppHost(WorkLogActivity.class, new Intent().putExtra("vclId", Integer.parseInt(vehicle.getString("vclId").replaceAll("\\D", "")))
                .putExtra("vclNum", vehicle.getString("vclNo")));
    }

    private static String day(int back) {
        // day(0) is today and day(1) yesterday. The dots differ from the dashed form the server
        // keeps, which is why the last test replaces them.
        return LocalDate.now().minusDays(back).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }

    /** Picks rows 1 and 2 and starts the compare; returns the compare list handed on. */
    private JSONArray compare(ListView list, int pick, int start) throws Exception {
        // Both counts must pass 2: getCount is the adapter size, but the buttons are clicked on
        // child views, which must exist.
        host.until(() -> list.getCount() > 2 && list.getChildCount() > 2);
        list.getChildAt(1).findViewById(pick).performClick();
        list.getChildAt(2).findViewById(pick).performClick();
        host.current().findViewById(start).performClick();
        Intent next = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(CompareResultActivity.class.getName(), next.getComponent().getClassName());
        // The comparelistmap extra is a JSON object whose comparelist array holds the chosen days
        // in click order.
        return new JSONObject(next.getStringExtra("comparelistmap")).getJSONArray("comparelist");
    }

    @Test
    public void showsTheDaysAndChartAndTwoChosenDaysOpenTheCompareResult() throws Exception {
        open("1001");
        ListView list = (ListView) host.current().findViewById(R.id.worklog_lv_main);
        JSONArray chosen = compare(list, R.id.worklog_item_img_pk, R.id.worklog_sb_startcompare);
        // The main screen shows 7 days, against 31 on the "more" screen.
        assertEquals(7, list.getCount());
        assertTrue(AppHost.texts(list).contains(day(1)));
        assertTrue(shadowOf((WebView) host.current().findViewById(R.id.worklog_wv_chart)).getLastLoadedUrl().contains("tubiao?vclid="));
        // Child 1 becomes the first entry, starting on day(1), and child 2 the second, ending on
        // day(2).
        assertEquals(day(1), chosen.getJSONObject(0).getString("betime"));
        assertEquals(day(2), chosen.getJSONObject(1).getString("endtime"));
    }

    @Test
    public void moreShowsTheLongerHistoryAndComparesToo() throws Exception {
        open("1001");
        host.current().findViewById(R.id.worklog_tv_more).performClick();
        // follow opens WorkLogMoreActivity as current, so the lookup and the compare below act on
        // it.
        assertTrue(host.follow() instanceof WorkLogMoreActivity);
        ListView list = (ListView) host.current().findViewById(R.id.worklogmore_lv_main);
        compare(list, R.id.worklog_item_img_pk, R.id.worklogmore_sb_startcompare);
        assertEquals(31, list.getCount());
    }

    @Test
    public void theDayDialogFollowsTheVehicleAndAddsTheDayToTheCompareList() throws Exception {
        open("1001");
        ListView list = (ListView) host.current().findViewById(R.id.worklog_lv_main);
        host.until(() -> list.getCount() > 2 && list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.until(() -> AppHost.dialog() != null);
        AppHost.dialog().findViewById(R.id.cardetail_beta_btn_attent).performClick();
        // The vehicle is already followed at this point, so the first follow attempt only toasts
        // "该车已被关注".
        host.until(() -> "该车已被关注".equals(ShadowToast.getTextOfLatestToast()));
        // Emptying account 0's atnVcl makes the vehicle unfollowed, so the next attempt succeeds
        // and writes its id as the first entry.
        server.data.getJSONArray("accounts").getJSONObject(0).put("atnVcl", new JSONArray());
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.until(() -> AppHost.dialog() != null && AppHost.dialog().isShowing());
        AppHost.dialog().findViewById(R.id.cardetail_beta_btn_attent).performClick();
        host.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(vehicle.getString("vclId"), server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("atnVcl").getString(0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.until(() -> AppHost.dialog() != null && AppHost.dialog().isShowing());
        AppHost.dialog().findViewById(R.id.cardetail_beta_btn_addcompare).performClick();
        host.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray compare = server.data.getJSONObject("compareLists").getJSONArray("1001");
        // The server stores dates with dashes, so day(1) has its dots replaced before it is
        // compared with the last entry of user 1001's list.
        assertEquals(day(1).replace(".", "-"), compare.getJSONObject(compare.length() - 1).getString("beTime"));
    }

    @Test
    public void aVehicleOutsideTheAccountShowsTheLoadFailedRow() throws Exception {
        open("1002");
        ListView list = (ListView) host.current().findViewById(R.id.worklog_lv_main);
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the failure toast, the extra idle gives the list time to show its load-failed row.
        host.idle(100);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("加载失败"));
    }

    @Test
    public void aTapOnTheLoadFailedRowRetriesAndThenShowsTheDays() throws Exception {
        open("1002");
        ListView list = (ListView) host.current().findViewById(R.id.worklog_lv_main);
        host.until(() -> AppHost.texts(list).contains("加载失败"));
        // The first tap retries while the vehicle is still outside the account, so the load fails
        // again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.idle(100);
        // Adding the vehicle's cusCode to account 1's customers lets the second retry load the
        // seven days.
        server.data.getJSONArray("accounts").getJSONObject(1).getJSONArray("customers").put(vehicle.getString("cusCode"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.until(() -> list.getCount() == 7 && AppHost.texts(list).contains(day(1)));
    }
}
