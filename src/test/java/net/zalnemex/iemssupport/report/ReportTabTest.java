/*
 * Hosts the report tab inside both main screens and checks what it shows and what its controls
 * start. In single-customer mode the tests check the week tiles and the week arrows. They then
 * reopen the tab with the backend stopped, to check that the earlier values still show, and use
 * the month mileage menu with its follow dialog, compare and show-more actions. A customer code
 * the account does not hold must give the result-code-110 toast. In multi-customer mode the
 * checked top button depends on the account's atnCus list. setUp only logs in, so each test sets
 * its own customer mode.
 */
package net.zalnemex.iemssupport.report;

import static net.zalnemex.iemssupport.report.ReportHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

/** The report tab as the main screens host it: single customer (tab 3 of SingleMainActivity) and multi customer (tab 3 of MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest extends StandIn {

    @Before
    public void setUp() throws Exception {
        Session.logIn(server, "fleet01");
    }

    /**
     * Reads the current text of a TextView on the given screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The tiles must show the current week's values; the arrows move back one week and forward
     * again. A second forward tap at the current week only shows a toast. A screen opened after
     * the backend stops must still show the same fuel value.
     */
    @Test
    public void weekTilesGoBackAndForthAndTheSameDayReopensFromTheDayCache() throws Exception {
        singleCustomer("C001");
        AppHost host = openMain("main.ui.SingleMainActivity", 3);
        Activity a = host.current();
        host.until(() -> week(0).equals(text(a, R.id.report_week_time)));
        // The customer name has to match the one the backend returns for C001.
        assertEquals("北方物流有限公司", text(a, R.id.report_tv_codeName));
        assertTrue(text(a, R.id.report_tv_vcount).endsWith("台"));
        // The fuel tile is digits and dots followed by the unit, such as "12.3L/100km".
        assertTrue(text(a, R.id.report_tv_voil).matches("[0-9.]+L/100km"));
        assertTrue(text(a, R.id.report_tv_ureafuelratio).endsWith("%"));
        String voil = text(a, R.id.report_tv_voil);

        a.findViewById(R.id.report_lastweek_img).performClick();
        host.until(() -> week(1).equals(text(a, R.id.report_week_time)));
        a.findViewById(R.id.report_nextweek_img).performClick();
        host.until(() -> week(0).equals(text(a, R.id.report_week_time)));
        a.findViewById(R.id.report_nextweek_img).performClick();
        // The next-week arrow does not go past the current week; it shows the gengduobaogaoqing
        // text as a toast instead.
        assertEquals(a.getString(R.string.gengduobaogaoqing), ShadowToast.getTextOfLatestToast());

        // With the server stopped, the new main screen can only show the values the first screen
        // loaded.
        server.stop();
        AppHost again = openMain("main.ui.SingleMainActivity", 3);
        again.until(() -> week(0).equals(text(again.current(), R.id.report_week_time)));
        assertEquals(voil, text(again.current(), R.id.report_tv_voil));
        // Starts a new backend and stores it back in the field, so later tests do not find a
        // stopped server.
        server = BackendServer.start();
    }

    /**
     * The mileage option of the report menu fills a list of at most five rows, labels the whole
     * month, and titles it lichengpaiming. Following the first vehicle twice has to give two
     * different toasts and store it once; two picks feed the compare screen, and show-more opens
     * the full report.
     */
    @Test
    public void monthMileageMenuShowsTheTopFiveWhoseRowsFollowCompareAndLookMore() throws Exception {
        singleCustomer("C001");
        AppHost host = openMain("main.ui.SingleMainActivity", 3);
        Activity a = host.current();
        host.until(() -> week(0).equals(text(a, R.id.report_week_time)));
        a.findViewById(hostId("single_ll_report")).performClick();
        popup().getContentView().findViewById(hostId("report_tv_yl")).performClick();
        ListView lv = (ListView) a.findViewById(R.id.report_lv);
        host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertTrue(lv.getAdapter().getCount() <= 5);
        // The label runs from the 01st of a month to its last day, so "yyyy.MM.01~yyyy.MM.30"
        // matches, and so does a month that ends on the 28th or 31st.
        assertTrue(text(a, R.id.dtime_text).matches("\\d{4}\\.\\d{2}\\.01~\\d{4}\\.\\d{2}\\.(28|29|30|31)"));
        assertEquals(a.getString(R.string.lichengpaiming), text(a, R.id.youhaopaiming_tv));

        String plate = rows(lv).get(0).get(0);
        // Empties the account's followed vehicles on the server, so the first follow tap must
        // succeed and the second must report the vehicle as already followed.
        server.data.getJSONArray("accounts").getJSONObject(0).put("atnVcl", new JSONArray());
        for (String toast : new String[] {a.getString(R.string.guanzhuchenggong), a.getString(R.string.gaicheyibeiguanzhu)}) {
            lv.performItemClick(row(lv, 0), 0, 0);
            host.until(() -> AppHost.dialog() != null);
            Dialog d = AppHost.dialog();
            assertEquals(plate, ((TextView) d.findViewById(R.id.vclid_tv)).getText().toString());
            d.findViewById(R.id.atn_btn).performClick();
            host.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Two follow taps still leave one stored entry, so a repeat is not added twice.
        assertEquals(1, server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("atnVcl").length());

        row(lv, 0).findViewById(R.id.add_item).performClick();
        row(lv, 1).findViewById(R.id.add_item).performClick();
        a.findViewById(R.id.start_compair).performClick();
        Intent cmp = started(a);
        assertEquals(PKG + "expert.ui.CompareResultActivity", cmp.getComponent().getClassName());
        assertEquals(2, new JSONObject(cmp.getStringExtra("comparelistmap")).getJSONArray("comparelist").length());

        a.findViewById(R.id.lookmore).performClick();
        Intent more = started(a);
        assertEquals(PKG + "report.ui.AllReportActivity", more.getComponent().getClassName());
        // The show-more screen receives its report type inside a JSON string extra.
        assertEquals("里程排名", new JSONObject(more.getStringExtra("reportdata")).getString("type"));
    }

    /**
     * With C999 selected, the report tab itself has to show the result-code-110 toast.
     */
    @Test
    public void aCustomerOutsideTheAccountGetsTheNoVehicleRightMessage() throws Exception {
        singleCustomer("C999");
        AppHost host = openMain("main.ui.SingleMainActivity", 3);
        host.until(() -> host.current().getString(R.string.app_resultCode_110).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * In multi-customer mode the first top button is checked while the account has atnCus entries;
     * once the list is emptied, a new main screen checks the second button.
     */
    @Test
    public void multiCustomerTabShowsTheFollowedCustomersOrElseTheCustomerList() throws Exception {
        // An empty code switches the app to multi-customer mode.
        singleCustomer("");
        AppHost host = openMain("main.ui.MainActivity", 3);
        RadioGroup rg = (RadioGroup) host.current().findViewById(R.id.mcreportmain_rg_top);
        // The null check covers polls made before the tab's view exists.
        host.until(() -> rg != null && ((RadioButton) rg.getChildAt(0)).isChecked());

        server.data.getJSONArray("accounts").getJSONObject(0).put("atnCus", new JSONArray());
        AppHost none = openMain("main.ui.MainActivity", 3);
        RadioGroup rg2 = (RadioGroup) none.current().findViewById(R.id.mcreportmain_rg_top);
        none.until(() -> ((RadioButton) rg2.getChildAt(1)).isChecked());
    }
}
