/*
 * Opens the fuel detail list for a week, as the fuel screen's show-all button opens it, and drives
 * the list through its popups. The first test captures the rows once and uses that snapshot to
 * check, in turn, a reversed sort order, a plate search that leaves one row, an empty search that
 * brings all rows back, and comparing two picked rows. Further tests cover the vehicle dialog a
 * row tap opens and the tip row shown for a day with no records.
 */
package net.zalnemex.iemssupport.report;

import static net.zalnemex.iemssupport.report.ReportHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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

/** Fuel detail list (oildetail.ui.OilDetailActivity) of a week, as "check all" opens it. */
@RunWith(RobolectricTestRunner.class)
public class OilDetailActivityTest extends StandIn {

    /**
     * Logs in and selects customer C001 before each test, so the list holds that customer's
     * vehicles.
     */
    @Before
    public void setUp() throws Exception {
        Session.logIn(server, "fleet01");
        singleCustomer("C001");
    }

    /**
     * Reads the first text of a row that ends with the unit and parses what comes before it, so
     * "23.5L/100km" gives 23.5. A row without such a text fails the test and shows that row.
     */
    private static double perKm(List<String> row) {
        for (String t : row) if (t.endsWith("L/100km")) return Double.parseDouble(t.replace("L/100km", ""));
        throw new AssertionError(row);
    }

    @Test
    public void sortsSearchesAndComparesTwoVehicles() throws Exception {
        // Type "2" with the week label is what the fuel screen's show-all button sends.
        AppHost host = open("oildetail.ui.OilDetailActivity", "type", "2", "dtime", week(0));
        Activity a = host.current();
        ListView lv = (ListView) a.findViewById(R.id.oildetail_list_oil);
        host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        List<List<String>> rows = rows(lv);
        // By default the list is ordered from highest to lowest per-100-km fuel.
        assertTrue(perKm(rows.get(0)) >= perKm(rows.get(rows.size() - 1)));

        // The sort popup is opened, a criterion and an order are chosen there, and the choice is
        // confirmed. The three clicks go to the latest popup, so they have to come in this order.
        a.findViewById(R.id.oildetail_img_sort).performClick();
        popup().getContentView().findViewById(R.id.oildetail_blyouhao).performClick();
        popup().getContentView().findViewById(R.id.oildetail_zx).performClick();
        popup().getContentView().findViewById(R.id.oildetail_sure).performClick();
        // rows still holds the list from before the sort, so after the reorder the new first row
        // has to match the old last row.
        host.until(() -> perKm(rows(lv).get(0)) == perKm(rows.get(rows.size() - 1)));

        // The plate comes from the old snapshot, before the list was reordered.
        String plate = rows.get(1).get(1); // after the pick box's word
        a.findViewById(R.id.oildetail_img_search).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.oildetail_popwithbtn_search_edit)).setText(plate);
        popup().getContentView().findViewById(R.id.oildetail_popwithbtn_search_btn).performClick();
        // Searching for one full plate has to leave exactly one row.
        host.until(() -> lv.getAdapter().getCount() == 1);
        assertEquals(plate, rows(lv).get(0).get(1));

        ((EditText) popup().getContentView().findViewById(R.id.oildetail_popwithbtn_search_edit)).setText("");
        // The empty text goes into the search popup still open from the last search; the icon then
        // reopens the popup, and the empty key is submitted.
        a.findViewById(R.id.oildetail_img_search).performClick();
        popup().getContentView().findViewById(R.id.oildetail_popwithbtn_search_btn).performClick();
        // An empty key restores the full list, as long as the snapshot taken before the sort.
        host.until(() -> lv.getAdapter().getCount() == rows.size());
        row(lv, 0).findViewById(R.id.oildetail_img_pk).performClick();
        row(lv, 1).findViewById(R.id.oildetail_img_pk).performClick();
        a.findViewById(R.id.oildetail_tv_compare).performClick();
        Intent cmp = started(a);
        assertEquals(PKG + "expert.ui.CompareResultActivity", cmp.getComponent().getClassName());
        // The compare screen receives one JSON entry for each of the two picked rows.
        assertEquals(2, new JSONObject(cmp.getStringExtra("comparelistmap")).getJSONArray("comparelist").length());
    }

    /**
     * Tapping a row opens a vehicle dialog titled with that row's plate; its record button starts
     * the single-vehicle record screen with a positive numeric vclId.
     */
    @Test
    public void vehicleDialogOpensTheVehicleRecord() {
        AppHost host = open("oildetail.ui.OilDetailActivity", "type", "2", "dtime", week(0));
        Activity a = host.current();
        ListView lv = (ListView) a.findViewById(R.id.oildetail_list_oil);
        host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        String plate = rows(lv).get(0).get(1);
        // The tap uses the row as the adapter draws it, at position 0 with id 0.
        lv.performItemClick(row(lv, 0), 0, 0);
        host.until(() -> AppHost.dialog() != null);
        assertEquals(plate, ((android.widget.TextView) AppHost.dialog().findViewById(R.id.cardetail_beta_tv_title)).getText().toString());
        AppHost.dialog().findViewById(R.id.cardetail_beta_btn_record).performClick();
        Intent next = started(a);
        assertEquals(PKG + "singlecarrecord.ui.SingleCarRecordActivity", next.getComponent().getClassName());
        assertTrue(next.getIntExtra("vclId", 0) > 0);
    }

    /**
     * For type "1" with a date long past, the reply holds no records, so the adapter shows a
     * single tip row with the zanwushuju text in it.
     */
    @Test
    public void aDayWithoutRecordsShowsTheEmptyTip() {
        AppHost host = open("oildetail.ui.OilDetailActivity", "type", "1", "dtime", "2000-01-01");
        ListView lv = (ListView) host.current().findViewById(R.id.oildetail_list_oil);
        host.until(() -> lv.getAdapter() != null);
        assertEquals(host.current().getString(R.string.zanwushuju), AppHost.texts(row(lv, 0)).get(0));
    }
}
