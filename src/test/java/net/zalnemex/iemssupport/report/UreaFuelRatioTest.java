/*
 * Opens the urea-to-fuel ratio screen for the previous week and checks its per-day and per-vehicle
 * tabs, their chart URLs and the detail screens each tab starts. A second test makes the vehicle
 * request fail by selecting a customer the account does not hold, then checks that tapping the tip
 * row sends the request again. The last test opens the detail list directly and checks its default
 * order, the reversed order after a sort, and the single row left by a plate search.
 */
package net.zalnemex.iemssupport.report;

import static net.zalnemex.iemssupport.report.ReportHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.util.List;

import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Urea-to-fuel ratio per day and per vehicle (ureafuelratio.ui), and its detail list. */
@RunWith(RobolectricTestRunner.class)
public class UreaFuelRatioTest extends StandIn {

    /**
     * Logs in and selects C001 before each test; the retry test replaces the code with C999.
     */
    @Before
    public void setUp() throws Exception {
        Session.logIn(server, "fleet01");
        singleCustomer("C001");
    }

    /**
     * Parses the first text of a row that ends in "%", so "4.2%" gives 4.2. A row without one
     * fails the test and shows that row.
     */
    private static double ratio(List<String> row) {
        for (String t : row) if (t.endsWith("%")) return Double.parseDouble(t.replace("%", ""));
        throw new AssertionError(row);
    }

    @Test
    public void perDayAndPerVehicleWithChartsOpenTheirDetailLists() throws Exception {
        // week(1) is the full week before the latest one.
        AppHost host = open("ureafuelratio.ui.UreaFuelRatioFragmentActivity", "dtime", week(1));
        Activity a = host.current();
        ListView days = (ListView) a.findViewById(R.id.uresfuelratiopreday_list_yy);
        host.until(() -> days.getAdapter() != null);
        // One row per day of the label.
        assertEquals(7, days.getAdapter().getCount());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.uresfuelratiopreday_webview)).getLastLoadedUrl().contains("/chart/ureaOilRateDayChart?"));
        row(days, 0).findViewById(R.id.ureafuelratiopreday_item_detail).performClick();
        Intent day = started(a);
        assertEquals(PKG + "ureafuelratio.ui.UreaFuelRatioDetailActivity", day.getComponent().getClassName());
        String first = week(1).split("~")[0];
        // Unlike the fuel screen, a day's detail receives a dotted range whose start and end are
        // the same day, "yyyy.MM.dd~yyyy.MM.dd".
        assertEquals(first + "~" + first, day.getStringExtra("dtime"));

        ((RadioGroup) a.findViewById(R.id.vclinfo_tabs_top_rg)).getChildAt(1).performClick();
        // The per-vehicle view exists only after the tab switch, so the wait checks the view
        // before its adapter.
        host.until(() -> a.findViewById(R.id.uresfuelratioprecar_list_yy) != null
                && ((ListView) a.findViewById(R.id.uresfuelratioprecar_list_yy)).getAdapter() != null);
        ListView cars = (ListView) a.findViewById(R.id.uresfuelratioprecar_list_yy);
        assertTrue(cars.getAdapter().getCount() > 1);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.uresfuelratioprecar_webview)).getLastLoadedUrl().contains("/chart/ureaOilRateCarChart?"));
        // Picking two rows is what the compare button needs to start the compare screen.
        row(cars, 0).findViewById(R.id.ureafuelratioprecar_item_img_pk).performClick();
        row(cars, 1).findViewById(R.id.ureafuelratioprecar_item_img_pk).performClick();
        a.findViewById(R.id.uresfuelratio_tv_ksdb).performClick();
        Intent cmp = started(a);
        assertEquals(PKG + "expert.ui.CompareResultActivity", cmp.getComponent().getClassName());
        assertEquals(2, new JSONObject(cmp.getStringExtra("comparelistmap")).getJSONArray("comparelist").length());
        // The show-all button here uses the oilcar_tv_ckqb id and sends type "2".
        a.findViewById(R.id.oilcar_tv_ckqb).performClick();
        assertEquals("2", started(a).getStringExtra("type"));
    }

    @Test
    public void tappingTheTipRowOfAFailedVehicleListAsksAgain() throws Exception {
        // C999 is not in the account, so the per-vehicle request fails.
        singleCustomer("C999");
        AppHost host = open("ureafuelratio.ui.UreaFuelRatioFragmentActivity", "dtime", week(1));
        Activity a = host.current();
        ((RadioGroup) a.findViewById(R.id.vclinfo_tabs_top_rg)).getChildAt(1).performClick();
        host.until(() -> a.findViewById(R.id.uresfuelratioprecar_list_yy) != null
                && ((ListView) a.findViewById(R.id.uresfuelratioprecar_list_yy)).getAdapter() != null);
        ListView cars = (ListView) a.findViewById(R.id.uresfuelratioprecar_list_yy);
        // After the failure the list holds a single tip row.
        assertEquals(1, cars.getAdapter().getCount());
        // The idle lets the failure's own toast appear, and reset then clears it. The wait below
        // can therefore only pass on the toast from the request that the tap sends again.
        host.idle(200);
        ShadowToast.reset();
        cars.performItemClick(row(cars, 0), 0, 0);
        host.until(() -> a.getString(R.string.app_resultCode_110).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailListSortsAndSearches() {
        // Opens the detail list directly, with the same extras the show-all button sends.
        AppHost host = open("ureafuelratio.ui.UreaFuelRatioDetailActivity", "type", "2", "dtime", week(1));
        Activity a = host.current();
        ListView lv = (ListView) a.findViewById(R.id.ureafuelratiodetail_list);
        host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        List<List<String>> rows = rows(lv);
        // By default the highest ratio comes first.
        assertTrue(ratio(rows.get(0)) >= ratio(rows.get(rows.size() - 1)));

        a.findViewById(R.id.ureafuelratiodetail_img_sort).performClick();
        // Only the order option is chosen here, then confirmed; the new first row has to match the
        // old snapshot's last row.
        popup().getContentView().findViewById(R.id.oildetail_zx).performClick();
        popup().getContentView().findViewById(R.id.oildetail_sure).performClick();
        host.until(() -> ratio(rows(lv).get(0)) == ratio(rows.get(rows.size() - 1)));

        // Taken from the snapshot's first row, before the reorder.
        String plate = rows.get(0).get(1); // after the pick box's word
        a.findViewById(R.id.ureafuelratiodetail_img_search).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.oildetail_popwithbtn_search_edit)).setText(plate);
        popup().getContentView().findViewById(R.id.oildetail_popwithbtn_search_btn).performClick();
        // Searching for one plate has to leave a single row showing that plate.
        host.until(() -> lv.getAdapter().getCount() == 1);
        assertEquals(plate, rows(lv).get(0).get(1));
    }
}
