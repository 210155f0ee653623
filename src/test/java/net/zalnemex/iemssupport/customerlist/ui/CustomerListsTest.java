/*
 * Tests the two customer lists on the main screen: followed customers, reached through the follow
 * tab's second page, and customers by group, reached through the second top tab. followed and
 * groups let the screen settle, tap the tab and wait for the list; find looks for the
 * followed-customers fragment through nested child fragment managers. The tests cover listing
 * customers and opening a customer's single screen, a failed reload after the backend stops, and
 * following a customer from the group list.
 */
package net.zalnemex.iemssupport.customerlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import backend.BackendServer;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.VclInfoHost;
import net.zalnemex.iemssupport.attention.ui.CustomerOverviewAttFragment;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.test.AppHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Followed customers (vehicle tab, follow tab's second page) and customers by group (second page). */
@RunWith(RobolectricTestRunner.class)
public class CustomerListsTest extends VclInfoHost {

    private static Fragment find(FragmentManager fm, Class<?> cls) {
        // The search is depth first: each fragment is checked itself and then its child fragments,
        // so a fragment nested inside a tab's fragment is found.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    private CustomerOverviewAttFragment followed(MainActivity main) {
        host.idle(500); // the first-tab choice comes back before the tap
        main.findViewById(R.id.attn_main_tab_rb_top_b).performClick();
        // The fragment may be added after the tap is handled, so the search repeats until it
        // succeeds.
        host.until(() -> find(main.getFragmentManager(), CustomerOverviewAttFragment.class) != null);
        return (CustomerOverviewAttFragment) find(main.getFragmentManager(), CustomerOverviewAttFragment.class);
    }

    @Test
    public void followedCustomersListAndATapOpensTheCustomersMainScreen() {
        MainActivity main = openMain();
        ListView list = (ListView) followed(main).getView().findViewById(R.id.attention_fragment_list);
        View row = row(list, "江南货运公司");
        // The list's texts are exactly these two names in this order, which also means the rows
        // show no other text.
        assertEquals(Arrays.asList("北方物流有限公司", "江南货运公司"), AppHost.texts(list));
        click(list, row);
        assertEquals("net.zalnemex.iemssupport.main.ui.SingleMainActivity", started(main).getComponent().getClassName());
        // The tapped customer's code is stored in ModeConstants, which is where the single screen
        // takes the customer from.
        assertEquals("C003", ModeConstants.scCode);
    }

    @Test
    public void aFailedReloadOfTheFollowedCustomersShowsTheFailureTipInsteadOfTheOldRows() {
        CustomerOverviewAttFragment followed = followed(openMain());
        ListView list = (ListView) followed.getView().findViewById(R.id.attention_fragment_list);
        row(list, "江南货运公司");
        // Once the server is stopped the reload has no backend, and onRefresh is called directly
        // to start that reload.
        server.stop();
        followed.onRefresh();
        host.until(() -> AppHost.texts(list).contains("加载失败"));
        assertFalse(AppHost.texts(list).contains("江南货运公司"));
        // A fresh backend is started and assigned back to server, so it refers to a running
        // backend again.
        server = BackendServer.start();
    }

    private ExpandableListView groups(MainActivity main) {
        host.idle(500); // the first-tab choice comes back before the tap
        main.findViewById(R.id.main_tab_rb_top_b).performClick();
        host.until(() -> main.findViewById(R.id.vehicle_group_expandableListView) != null);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.vehicle_group_expandableListView);
        // The group must be expanded before its customers appear; row then waits for one of them.
        click(list, row(list, "华东片区"));
        row(list, "钱塘工程机械");
        return list;
    }

    @Test
    public void customersByGroupListAndATapOpensTheCustomersMainScreen() {
        MainActivity main = openMain();
        ExpandableListView list = groups(main);
        // Each group row shows its name and a count, and only the expanded group lists its two
        // customers below it.
        assertEquals(Arrays.asList("华北片区", "2", "华东片区", "2", "江南货运公司", "钱塘工程机械"), AppHost.texts(list));
        click(list, row(list, "钱塘工程机械"));
        Intent single = started(main);
        assertEquals("net.zalnemex.iemssupport.main.ui.SingleMainActivity", single.getComponent().getClassName());
        assertEquals("C004", ModeConstants.scCode);
        // The stored name has ASCII parentheses around it.
        assertEquals("(钱塘工程机械)", ModeConstants.scName);
    }

    @Test
    public void followingACustomerFromTheGroupListMarksItHereAndOnTheServer() throws Exception {
        MainActivity main = openMain();
        ExpandableListView list = groups(main);
        View row = row(list, "钱塘工程机械");
        // GONE shows that the customer is not followed yet before the long press.
        assertEquals(View.GONE, row.findViewById(R.id.customatt_list_item_atnimg).getVisibility());
        longClick(list, row);
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        assertEquals("添加关注", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the follow icon shows, finding the row again on each poll rather than
        // reusing the earlier view.
        host.until(() -> row(list, "钱塘工程机械").findViewById(R.id.customatt_list_item_atnimg).getVisibility() == View.VISIBLE);
        // contains on the JSON text checks that the code is present without fixing its position in
        // the list.
        assertTrue(server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("atnCus").toString().contains("C004"));
    }
}
