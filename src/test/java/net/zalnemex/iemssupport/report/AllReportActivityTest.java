/*
 * Logs in on the test server and opens the full fuel-consumption ranking through ReportHost with a
 * weekly report request. It then drives the screen's controls: ascending and descending sort,
 * plate search and a switch to a monthly period. It also covers the row dialog's add-to-compare
 * and follow buttons, a compare started from two ticked rows, and the next and previous period
 * buttons. Rows are read as lists of texts with the plate first, and fuel per 100 km is parsed
 * from the cell ending in L/100km. Server-side checks read the account, compare-list and vehicle
 * records in server.data.
 */
package net.zalnemex.iemssupport.report;

import static net.zalnemex.iemssupport.report.ReportHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import backend.BackendServer;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Full ranking (report.ui.AllReportActivity), opened as the report tab's "look more" opens it. */
@RunWith(RobolectricTestRunner.class)
public class AllReportActivityTest extends StandIn {

    @Before
    public void setUp() throws Exception {
        Session.logIn(server, "fleet01");
    }

    private AppHost open() {
        // The reportdata JSON asks for the weekly report ("周报") of the fuel ranking ("油耗排名") with
        // no plate filter. open then waits until at least one row shows.
        AppHost host = ReportHost.open("report.ui.AllReportActivity", "reportdata",
                "{\"dateType\":\"周报\",\"TYPE\":\"油耗排名\",\"vclNo\":\"\",\"timeType\":\"1\"}");
        host.until(() -> list(host).getAdapter().getCount() > 0);
        return host;
    }

    private static ListView list(AppHost host) {
        return (ListView) host.current().findViewById(R.id.allreport_lv);
    }

    private static double perKm(List<String> row) {
        // Takes the first cell ending in L/100km, so a cell "12.5L/100km" gives 12.5. A row with
        // no such cell fails with the row as the message.
        for (String t : row) if (t.endsWith("L/100km")) return Double.parseDouble(t.replace("L/100km", ""));
        throw new AssertionError(row);
    }

    @Test
    public void ranksTheWeekBySortPlateAndMonth() {
        AppHost host = open();
        Activity a = host.current();
        assertEquals(week(0), ((TextView) a.findViewById(R.id.dtime_text)).getText().toString());
        List<List<String>> rows = rows(list(host));
        assertTrue(rows.size() > 5);
        // By default, rows come in ascending fuel use per 100 km.
        for (int i = 1; i < rows.size(); i++) assertTrue(perKm(rows.get(i - 1)) <= perKm(rows.get(i)));

        a.findViewById(R.id.paixu_daoxu).performClick();
        // After the reverse sort, the new first row must carry the value the ascending list ended
        // with.
        host.until(() -> perKm(rows(list(host)).get(0)) == perKm(rows.get(rows.size() - 1)));

        // The third row's plate is searched for through the popup, which must leave exactly that
        // one row.
        String plate = rows.get(2).get(0);
        a.findViewById(R.id.vehicle_search_img).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.search_edit)).setText(plate);
        popup().getContentView().findViewById(R.id.search_btn).performClick();
        host.until(() -> list(host).getAdapter().getCount() == 1);
        assertEquals(plate, rows(list(host)).get(0).get(0));

        // Picking the monthly report in the period popup and confirming reloads the list. The wait
        // ends once the period label is no longer this week's and several rows are back.
        a.findViewById(R.id.zhoubao_tv).performClick();
        popup().getContentView().findViewById(R.id.yuebao_select_tv).performClick();
        a.findViewById(R.id.sure_tv).performClick();
        host.until(() -> !week(0).equals(((TextView) a.findViewById(R.id.dtime_text)).getText().toString())
                && list(host).getAdapter().getCount() > 1);
        String month = ((TextView) a.findViewById(R.id.dtime_text)).getText().toString();
        // A month label runs from day 01 to day 28 to 31, written as year.month.day with dots.
        assertTrue(month, month.matches("\\d{4}\\.\\d{2}\\.01~\\d{4}\\.\\d{2}\\.(28|29|30|31)"));
    }

    private JSONObject vehicle(String vclId) throws Exception {
        JSONArray vs = server.data.getJSONArray("vehicles");
        for (int i = 0; i < vs.length(); i++) if (vs.getJSONObject(i).getString("vclId").equals(vclId)) return vs.getJSONObject(i);
        // Returns null when no vehicle has that id.
        return null;
    }

    @Test
    public void rowDialogAddsToTheCompareListAndFollowsAndTwoRowsStartTheCompare() throws Exception {
        AppHost host = open();
        Activity a = host.current();
        ListView lv = list(host);
        String plate = rows(lv).get(0).get(0);
        lv.performItemClick(row(lv, 0), 0, 0);
        host.until(() -> AppHost.dialog() != null);
        Dialog d = AppHost.dialog();
        assertEquals(plate, ((TextView) d.findViewById(R.id.vclid_tv)).getText().toString());
        // The drive type arrives after the dialog opens, as digits joined by ×.
        host.until(() -> ((TextView) d.findViewById(R.id.tv_driveType)).getText().toString().matches("[468]×[24]")); // 驱动形式
        d.findViewById(R.id.addcompare_btn).performClick();
        host.until(() -> a.getString(R.string.tianjiachenggong).equals(ShadowToast.getTextOfLatestToast()));
        // Emptying the followed list first means that a length of 1 afterwards counts only this
        // follow.
        server.data.getJSONArray("accounts").getJSONObject(0).put("atnVcl", new JSONArray());
        lv.performItemClick(row(lv, 0), 0, 0);
        // Clicking the row again gives a new dialog, so the wait is for one that is not the first.
        host.until(() -> AppHost.dialog() != d && AppHost.dialog() != null);
        AppHost.dialog().findViewById(R.id.atn_btn).performClick();
        host.until(() -> a.getString(R.string.guanzhuchenggong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("atnVcl").length());
        // The compare list is keyed by user id 1001, and its last entry is the one just added. Its
        // begin and end dates join into the week label, with dashes where the label uses dots.
        JSONArray compare = server.data.getJSONObject("compareLists").getJSONArray("1001");
        JSONObject added = compare.getJSONObject(compare.length() - 1);
        assertEquals(plate, vehicle(added.getString("vclId")).getString("vclNo"));
        assertEquals(week(0).replace(".", "-"), added.getString("beTime") + "~" + added.getString("endTime"));

        // Ticking two rows and starting the compare passes both rows in the comparelist of the
        // comparelistmap extra.
        row(lv, 0).findViewById(R.id.add_item).performClick();
        row(lv, 1).findViewById(R.id.add_item).performClick();
        a.findViewById(R.id.start_compair).performClick();
        Intent next = started(a);
        assertEquals(PKG + "expert.ui.CompareResultActivity", next.getComponent().getClassName());
        assertEquals(2, new org.json.JSONObject(next.getStringExtra("comparelistmap")).getJSONArray("comparelist").length());
    }

    @Test
    public void latestPeriodHasNoNextAndAFailedRequestSaysSo() {
        AppHost host = open();
        // Already on the latest period, next shows the not-generated toast, and this is checked
        // without a wait.
        host.current().findViewById(R.id.report_next).performClick();
        assertEquals(host.current().getString(R.string.baogaoweishengcheng), ShadowToast.getTextOfLatestToast());

        // With the server stopped, the previous-period request fails with the no-network toast,
        // and the period list stays hidden.
        server.stop();
        host.current().findViewById(R.id.report_last).performClick();
        host.until(() -> host.current().getString(R.string.nonetwork).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, host.current().findViewById(R.id.dtime_lv).getVisibility());
        // The restarted server takes the stopped one's place in the field.
        server = BackendServer.start();
    }
}
