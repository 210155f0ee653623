/*
 * Robolectric tests of FaultFragment, the fleet list of vehicles with current faults, filtered by
 * fault level. start sets the user and clears ModeConstants.scCode. open then adds the fragment to
 * a bare Activity's content view and takes its ListView. adapter unwraps the header and footer
 * wrapper, so rows counts only FaultAdapter rows and gives 0 for any other adapter, such as the
 * one holding the empty message. vehicles computes the expected row counts from server.data. The
 * tests toggle the level buttons, page with onLoadMore and onRefresh, and open a vehicle row or a
 * fault code.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fleet's current faults (tab 2 of the vehicle tab), hosted as a plain fragment: it casts its host only after instanceof. */
@RunWith(RobolectricTestRunner.class)
public class FaultFragmentTest extends StandIn {
    private AppHost host;
    private FaultFragment fragment;
    private ListView list;

    @Before
    public void start() {
        // scCode is static and outlives a single test, so it is reset before each one.
        ModeConstants.scCode = ""; // the multi-customer mode, as MainActivity sets it
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1001\",\"userName\":\"王经理\"}");
        net.zalnemex.iemssupport.constant.ModeConstants.scCode = ""; // the fleet of all the account's customers
    }

    private void open() {
        host = new AppHost(Activity.class);
        fragment = new FaultFragment();
        // commitNow creates the fragment's view at once, so the ListView lookup on the next line
        // finds it.
        host.current().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (ListView) host.current().findViewById(R.id.xListView);
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its header and footer). */
    private android.widget.ListAdapter adapter() {
        android.widget.ListAdapter a = list.getAdapter();
        // Without unwrapping, the count would include the pull-to-refresh header and footer rows.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private int rows() {
        return adapter() instanceof FaultAdapter ? adapter().getCount() : 0;
    }

    private String plate(int i) {
        // A fresh view is inflated for row i, so the plate can be read even if that row is off
        // screen.
        return ((TextView) adapter().getView(i, null, list).findViewById(R.id.xxgz_txt_chepaihao)).getText().toString();
    }

    /** Vehicles (the account sees all) with an active fault of one of these levels (4 red, 3 and 2 yellow, 1 other). */
    private int vehicles(int... levels) throws Exception {
        // A set counts a vehicle once even when several of its faults match, since the list shows
        // one row per vehicle.
        java.util.Set<String> out = new java.util.HashSet<String>();
        org.json.JSONArray faults = server.data.getJSONArray("faults");
        for (int i = 0; i < faults.length(); i++) {
            org.json.JSONObject f = faults.getJSONObject(i);
            // Only faults with an empty relTime count as active; optString gives "" when the key
            // is absent. Example: a vehicle with active level 4 and level 2 faults adds 1 to
            // vehicles(4, 3, 2).
            for (int l : levels) if (f.getInt("fltLev") == l && f.optString("relTime").isEmpty()) out.add(f.getString("vclId"));
        }
        return out.size();
    }

    @Test
    public void filtersByLevelRefreshesLoadsMoreAndOpensTheVehicleOrTheCode() throws Exception {
        // red and both yellows start chosen; a page holds 10
        org.json.JSONArray faults = server.data.getJSONArray("faults");
        org.json.JSONArray fleet = server.data.getJSONArray("vehicles");
        for (int i = 0; i < fleet.length(); i++) { // an "other" fault on every vehicle: more than a page of vehicles
            // Each added fault has level 1 and no relTime, so every fleet vehicle gets an active
            // fault and vehicles(4, 3, 2, 1) equals the fleet size.
            faults.put(new org.json.JSONObject().put("fltId", 900 + i).put("vclId", fleet.getJSONObject(i).getString("vclId"))
                    .put("fltCode", "1117").put("fltLev", 1).put("fltTime", "2026-12-01 08:00:00"));
        }
        // Only first is capped at one page. If 7 vehicles have red or yellow faults, first is 7;
        // if 12 have any fault, all is 12 while the first all-level page shows 10.
        int first = Math.min(10, vehicles(4, 3, 2)), yellow = vehicles(3, 2), all = vehicles(4, 3, 2, 1);
        // More than 10 vehicles guarantees a second page for onLoadMore.
        assertTrue(all > 10);
        open();
        host.until(() -> rows() == first);
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("请选择故障类型"));

        // This tap deselects red, leaving the two yellow levels.
        host.current().findViewById(R.id.redfault).performClick();
        host.until(() -> rows() == yellow);
        // The hint row is hidden while at least one level is chosen.
        assertEquals(View.GONE, host.current().findViewById(R.id.fault_fragment_show_txt).getVisibility());

        // Red is chosen again and bluefault adds level 1, so all four levels are chosen.
        host.current().findViewById(R.id.redfault).performClick();
        host.current().findViewById(R.id.bluefault).performClick();
        host.until(() -> rows() == 10); // all four levels
        // Page 2 is appended to page 1. onRefresh then goes back to a single page of 10.
        fragment.onLoadMore();
        host.until(() -> rows() == all);
        fragment.onRefresh();
        host.until(() -> rows() == 10);

        View row = adapter().getView(0, null, list);
        // Position 1 with row view 0: the list's header takes position 0, so the started intent
        // must carry plate(0).
        list.getOnItemClickListener().onItemClick(list, row, 1, 1);
        Intent next = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(SingleCarDefectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(plate(0), next.getStringExtra("vclNo"));
        assertTrue(next.getBooleanExtra("bool", false));

        ((android.view.ViewGroup) row.findViewById(R.id.xxgz_linear_gz)).getChildAt(0).findViewById(R.id.tv_code).performClick();
        next = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(FaultCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("data").contains("\"flag\":\"fromthis\""));
    }

    @Test
    public void aLoadMorePageWithNoRowsKeepsTheRowsAlreadyShown() throws Exception {
        org.json.JSONArray faults = server.data.getJSONArray("faults");
        org.json.JSONArray fleet = server.data.getJSONArray("vehicles");
        // Level-1 faults are added vehicle by vehicle, stopping once exactly 10 vehicles have an
        // active fault.
        for (int i = 0; i < fleet.length() && vehicles(4, 3, 2, 1) < 10; i++) { // exactly one full page of vehicles
            faults.put(new org.json.JSONObject().put("fltId", 900 + i).put("vclId", fleet.getJSONObject(i).getString("vclId"))
                    .put("fltCode", "1117").put("fltLev", 1).put("fltTime", "2026-12-01 08:00:00"));
        }
        assertEquals(10, vehicles(4, 3, 2, 1));
        open();
        host.until(() -> rows() > 0);
        host.current().findViewById(R.id.bluefault).performClick();
        host.until(() -> rows() == 10); // all four levels
        fragment.onLoadMore(); // page 2 has no rows
        // page returns to 1 once page 2 comes back empty, so the test waits on it before checking
        // that the 10 rows stayed.
        host.until(() -> fragment.page == 1);
        assertEquals(10, rows());
    }

    @Test
    public void noLevelChosenShowsNoFaultsUntilALevelIsChosenAgain() {
        open();
        host.until(() -> rows() > 0);
        // Together with the two taps below, this deselects all three starting levels.
        host.current().findViewById(R.id.redfault).performClick();
        host.current().findViewById(R.id.yellowfaulty).performClick();
        host.current().findViewById(R.id.yellowfaultn).performClick();
        // With no level chosen, the FaultAdapter is replaced by another adapter whose first row
        // shows "暂无故障".
        host.until(() -> adapter() != null && !(adapter() instanceof FaultAdapter));
        assertTrue(AppHost.texts(adapter().getView(0, null, list)).contains("暂无故障"));
        host.current().findViewById(R.id.redfault).performClick();
        host.until(() -> rows() > 0);
    }
}
