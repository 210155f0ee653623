/*
 * Opens the fuel consumption screen with a week label, the way the report tab's fuel tile does,
 * and checks what it shows and which screen each tap starts. Every test waits for a list adapter
 * to be set before reading rows, since the rows only appear once the backend reply has arrived.
 * The per-day list, its chart URL and its detail buttons are checked first, then the per-vehicle
 * tab with its compare and show-all buttons. setUp logs in and selects one customer before each
 * test; the last test switches to a customer code the account does not hold.
 */
package net.zalnemex.iemssupport.report;

import static net.zalnemex.iemssupport.report.ReportHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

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

/** Fuel per day and per vehicle (oil.ui.OilConsumeActivity), opened with the week as the report tab's fuel tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class OilConsumeActivityTest extends StandIn {

    /**
     * Runs before each test: logs in as fleet01, then selects single-customer mode on C001, so
     * every screen requests data for that one customer.
     */
    @Before
    public void setUp() throws Exception {
        Session.logIn(server, "fleet01");
        singleCustomer("C001");
    }

    /**
     * Returns null when the id is not in the current layout, which is why the per-vehicle wait
     * checks for null before it checks the adapter.
     */
    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * Expects seven day rows with a per-100-km fuel text, a chart URL that carries the week label,
     * and a detail tap that starts the per-day detail screen for that day.
     */
    @Test
    public void perDayListAndChartThenADaysDetail() {
        AppHost host = open("oil.ui.OilConsumeActivity", "dtime", week(0));
        Activity a = host.current();
        host.until(() -> list(a, R.id.oilday_list_yy).getAdapter() != null);
        List<List<String>> rows = rows(list(a, R.id.oilday_list_yy));
        assertEquals(7, rows.size());
        // The second text of a row is its fuel figure, so it has to end with the unit, as in
        // "31.8L/100km".
        assertTrue(rows.get(0).get(1), rows.get(0).get(1).endsWith("L/100km"));
        String url = shadowOf((WebView) a.findViewById(R.id.oilday_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:8089/chart/oildaytubiao?") && url.contains(week(0)));

        // Row 6 is the seventh day, the Sunday that closes the label.
        row(list(a, R.id.oilday_list_yy), 6).findViewById(R.id.oil_item_detail).performClick();
        Intent next = started(a);
        assertEquals(PKG + "oildetail.ui.OilDetailActivity", next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        // Index 1 of the split label is the Sunday; the screen passes it on with dashes in place
        // of dots, so "yyyy.MM.dd" becomes "yyyy-MM-dd".
        assertEquals(week(0).split("~")[1].replace(".", "-"), next.getStringExtra("dtime"));
    }

    /**
     * Taps the detail button of all seven rows and expects the extra to read as an ISO date, with
     * a zero-padded month and day.
     */
    @Test
    public void eachDaysDetailCarriesThatDayAsAFullDate() {
        DateTimeFormatter dot = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        int back = 0;
        // a week holding a day 1-9, so both one- and two-digit days are opened
        while (LocalDate.parse(week(back).split("~")[1], dot).getDayOfMonth() > 15) back++;
        // Index 0 of the label is the Monday, so row i is expected to carry Monday plus i days.
        LocalDate monday = LocalDate.parse(week(back).split("~")[0], dot);
        AppHost host = open("oil.ui.OilConsumeActivity", "dtime", week(back));
        Activity a = host.current();
        host.until(() -> list(a, R.id.oilday_list_yy).getAdapter() != null);
        for (int i = 0; i < 7; i++) {
            row(list(a, R.id.oilday_list_yy), i).findViewById(R.id.oil_item_detail).performClick();
            // LocalDate.toString gives yyyy-MM-dd with zero padding, so a 5th must arrive as "05".
            // Each getNextStartedActivity call takes the next started intent off the queue, so
            // each pass reads the intent from its own click.
            assertEquals(monday.plusDays(i).toString(), started(a).getStringExtra("dtime"));
        }
    }

    /**
     * The second top tab shows the per-vehicle list and chart. Picking two rows shows the compare
     * button, which sends both rows as JSON; the show-all button opens the detail list with type
     * "2".
     */
    @Test
    public void perVehicleListComparesTwoAndOpensTheFullList() throws Exception {
        AppHost host = open("oil.ui.OilConsumeActivity", "dtime", week(0));
        Activity a = host.current();
        ((RadioGroup) a.findViewById(R.id.vclinfo_tabs_top_rg)).getChildAt(1).performClick();
        // The per-vehicle view is built only after the tab switch, so the list can still be
        // missing on the first checks.
        host.until(() -> list(a, R.id.oilcar_list_yy) != null && list(a, R.id.oilcar_list_yy).getAdapter() != null);
        ListView lv = list(a, R.id.oilcar_list_yy);
        // At least two rows are needed, because the compare button is tested with two picks.
        assertTrue(lv.getAdapter().getCount() >= 2);
        String url = shadowOf((WebView) a.findViewById(R.id.oilcar_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:8089/chart/oilcartubiao?"));

        row(lv, 0).findViewById(R.id.oildetail_img_pk).performClick();
        row(lv, 1).findViewById(R.id.oildetail_img_pk).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.oilcar_tv_ksdb).getVisibility());
        a.findViewById(R.id.oilcar_tv_ksdb).performClick();
        Intent cmp = started(a);
        assertEquals(PKG + "expert.ui.CompareResultActivity", cmp.getComponent().getClassName());
        JSONArray pair = new JSONObject(cmp.getStringExtra("comparelistmap")).getJSONArray("comparelist");
        assertEquals(2, pair.length());
        // Each compared entry carries the week's Monday as betime, in dashed form.
        assertEquals(week(0).split("~")[0].replace(".", "-"), pair.getJSONObject(0).getString("betime"));

        a.findViewById(R.id.oilcar_tv_ckqb).performClick();
        Intent all = started(a);
        assertEquals(PKG + "oildetail.ui.OilDetailActivity", all.getComponent().getClassName());
        // The show-all button sends type "2", while a day's detail button sends "1".
        assertEquals("2", all.getStringExtra("type"));
    }

    /**
     * C999 is not a customer of the logged-in account, so the screen has to show the
     * result-code-110 text as a toast.
     */
    @Test
    public void aCustomerOutsideTheAccountGetsTheNoVehicleRightMessage() throws Exception {
        singleCustomer("C999");
        AppHost host = open("oil.ui.OilConsumeActivity", "dtime", week(0));
        host.until(() -> host.current().getString(R.string.app_resultCode_110).equals(ShadowToast.getTextOfLatestToast()));
    }
}
