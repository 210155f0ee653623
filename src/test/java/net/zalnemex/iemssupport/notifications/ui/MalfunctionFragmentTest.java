/*
 * Adds the alarms fragment to a plain activity and checks the list it loads for the user stored in
 * the system config. Rows come newest first, and the code text is coloured by alarm level, or grey
 * once read. A tap opens a detail dialog whose button starts the vehicle's fault screen. A second
 * test uses a user with no alarms to get the tip row instead, then stops the server and expects a
 * link-failure toast from a refresh. The row helpers unwrap the pull-to-refresh adapter and build
 * fresh row views, so what they read reflects the adapter's current data.
 */
package net.zalnemex.iemssupport.notifications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.notifications.module.MalfunctionListViewAdapter;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The alarms tab (bottom tab 2 of the main screens), hosted as a plain fragment: it casts its host only after instanceof. */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionFragmentTest extends StandIn {
    private AppHost host;
    private ListView list;

    @Before
    public void start() {
        // Stores a user message with userId 1001; the second test replaces it with 9999, which has
        // no alarms.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1001\",\"userName\":\"王经理\"}");
    }

    /** The stand-in's id of the vehicle with that plate. */
    private int id(String plate) throws Exception {
        org.json.JSONArray v = server.data.getJSONArray("vehicles");
        for (int i = 0; i < v.length(); i++) {
            // vclId is held as a string on the server, so it is parsed to the int that the fault
            // screen's intent carries.
            if (v.getJSONObject(i).getString("vclNo").equals(plate)) return Integer.parseInt(v.getJSONObject(i).getString("vclId"));
        }
        throw new AssertionError(plate);
    }

    private void open() {
        host = new AppHost(Activity.class);
        // commitNow attaches the fragment at once, so the list can be looked up on the next line.
        host.current().getFragmentManager().beginTransaction().add(android.R.id.content, new MalfunctionFragment()).commitNow();
        list = (ListView) host.current().findViewById(R.id.malfunctionListView);
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its header and footer). */
    private android.widget.ListAdapter adapter() {
        android.widget.ListAdapter a = list.getAdapter();
        // Without unwrapping, counts and positions would include the header and footer rows.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private View row(int i) {
        return adapter().getView(i, null, list);
    }

    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    /** The row of the alarm with that code on that vehicle. */
    private int rowOf(String code, String plate) {
        for (int i = 0; i < adapter().getCount(); i++) {
            if (text(i, R.id.malfunction_item_show_txt).equals(code) && text(i, R.id.malfunction_item_title_txt).equals(plate)) return i;
        }
        throw new AssertionError(code + " " + plate);
    }

    private int codeColour(int i) {
        return ((TextView) row(i).findViewById(R.id.malfunction_item_show_txt)).getCurrentTextColor();
    }

    @Test
    public void alarmsAreColouredByLevelReadOnesGreyAndTheDetailOpensTheVehiclesFaults() throws Exception {
        // the account has read the alarms up to 1117 on 浙A25475
        org.json.JSONArray faults = server.data.getJSONArray("faults");
        int read = 0;
        for (int i = 0; i < faults.length(); i++) {
            org.json.JSONObject f = faults.getJSONObject(i);
            // If more than one 1117 fault is on that vehicle, the last one's fltId is kept.
            if (f.getString("fltCode").equals("1117") && f.getString("vclId").equals(String.valueOf(id("浙A25475")))) read = f.getInt("fltId");
        }
        // Storing that fltId as the first account's appFltID is what the grey row below checks.
        server.data.getJSONArray("accounts").getJSONObject(0).put("appFltID", read);
        open();
        // The wait ends only when the alarms adapter, not the tip row's adapter, is in place with
        // one row per fault.
        host.until(() -> adapter() instanceof MalfunctionListViewAdapter && adapter().getCount() == faults.length());
        for (int i = 1; i < adapter().getCount(); i++) { // newest first
            // Dates compare as strings, which orders them only while they all share one
            // fixed-width format.
            assertTrue(text(i - 1, R.id.malfunction_item_date).compareTo(text(i, R.id.malfunction_item_date)) >= 0);
        }
        // The colours are ARGB values: opaque red, orange and black, and a translucent grey for
        // read rows.
        assertEquals(0xFFFF0000, codeColour(rowOf("1921", "京A64810"))); // level 4
        assertEquals(0xFFFCB72C, codeColour(rowOf("559", "京A52445"))); // level 2
        assertEquals(0xFF000000, codeColour(rowOf("1117", "沪C75066"))); // level 1
        assertEquals(0x99808080, codeColour(rowOf("1117", "浙A25475"))); // read

        int tapped = rowOf("1921", "京A64810");
        list.getOnItemClickListener().onItemClick(list, row(tapped), tapped + 1, tapped + 1); // the list's header takes position 0
        host.until(() -> AppHost.dialog() != null);
        Dialog dialog = AppHost.dialog();
        // row builds a fresh view, so the grey shows that the tap changed the adapter's read
        // state.
        assertEquals(0x99808080, codeColour(tapped)); // now read
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("京A64810(北方物流有限公司)", "1921", "报警中", "颗粒捕集器压差高", "2")));
        dialog.findViewById(R.id.dialog_malfunction_btn_chakan).performClick();
        Intent next = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(SingleCarDefectActivity.class.getName(), next.getComponent().getClassName());
        // The fault screen gets the vehicle's int id in its extras and its plate as vclNo.
        assertEquals(id("京A64810"), next.getExtras().getInt("vclId"));
        assertEquals("京A64810", next.getStringExtra("vclNo"));
    }

    @Test
    public void anAccountWithoutAlarmsGetsTheSwitchTipAndAStoppedServerAToast() {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"9999\"}");
        open();
        // With no alarms, the adapter is a different adapter whose first row holds the tip to turn
        // notifications on.
        host.until(() -> adapter() != null && !(adapter() instanceof MalfunctionListViewAdapter));
        assertTrue(AppHost.texts(row(0)).contains(host.current().getString(R.string.dakaitongzhikaiguan)));

        server.stop();
        ((MalfunctionFragment) host.current().getFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
        host.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.current().getString(R.string.requestLinkfail), ShadowToast.getTextOfLatestToast());
        // A new server is started and stored, so the field refers to a running one again.
        server = BackendServer.start();
    }
}
