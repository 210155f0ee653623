/*
 * Tests the followed-vehicles list on the multi-customer main screen, using the VclInfoHost
 * helpers. A tap on a row starts the vehicle record screen, and each swipe-menu label starts its
 * own screen with the vehicle's id and plate. A long press unfollows a vehicle both in the list
 * and in the backend account's atnVcl. An account with no followed vehicles sees the no-data tip,
 * and an unknown account sees the same tip after an error toast.
 */
package net.zalnemex.iemssupport.attention.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.VclInfoHost;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.test.AppHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VclAttentionFragmentTest extends VclInfoHost {

    private ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.attention_fragment_list);
    }

    @Test
    public void followedVehiclesShowPlateSpeedAndAddressAndOpenTheirScreens() {
        MainActivity main = openMain();
        ListView list = list(main);
        View row = row(list, "京A52445");
        // containsAll keeps the check independent of the order in which the row's texts appear.
        assertTrue(AppHost.texts(row).containsAll(java.util.Arrays.asList("34km/h", "北京市东城区天坛街道永定门东街12号附近")));
        // getCount includes header views, so they are subtracted to get the three followed
        // vehicles.
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());

        click(list, row);
        // started takes the intent without opening the screen, so main stays current for the taps
        // that follow.
        Intent record = started(main);
        assertEquals("net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity", record.getComponent().getClassName());
        assertEquals(2001, record.getIntExtra("vclId", 0));

        // menu and screens are parallel arrays: label i must start screens[i], each time for
        // vehicle 2004 with its plate.
        String[] menu = { "地图", "日志", "故障", "轨迹" };
        String[] screens = { "net.zalnemex.iems.map.ui.DancheActivity", "net.zalnemex.iems.worklog.WorkLogActivity",
                "net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity", "net.zalnemex.iems.trackquery.ui.TrackQueryActivity" };
        for (int i = 0; i < menu.length; i++) {
            // Each label's intent is taken through started before the next label is tapped, so
            // every assertion sees only that tap's screen.
            withTextAnyVisibility(row(list, "冀B26226"), menu[i]).performClick();
            Intent opened = started(main);
            assertEquals(screens[i], opened.getComponent().getClassName());
            assertEquals(2004, opened.getIntExtra("vclId", 0));
            assertEquals("冀B26226", opened.getStringExtra("vclNum"));
        }
    }

    @Test
    public void unfollowingAVehicleRemovesItHereAndOnTheServer() throws Exception {
        MainActivity main = openMain();
        ListView list = list(main);
        longClick(list, row(list, "冀B26226"));
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        // The positive button's label shows that the dialog offers to unfollow.
        assertEquals("取消关注", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row disappears only after the server answers, so the list is polled.
        host.until(() -> !AppHost.texts(list).contains("冀B26226"));
        // The account keeps the other two ids, as strings and in their stored order.
        assertEquals("[\"2001\",\"2007\"]", server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("atnVcl").toString());
    }

    @Test
    public void noFollowedVehicleShowsTheTip() throws Exception {
        // atnVcl is emptied before openMain, so the very first load already finds no followed
        // vehicles.
        server.data.getJSONArray("accounts").getJSONObject(0).put("atnVcl", new JSONArray());
        MainActivity main = openMain();
        host.until(() -> ((RadioButton) main.findViewById(R.id.attn_main_tab_rb_top_b)).isChecked()); // opens on the followed customers
        // The vehicle page (top tab a) must be selected before its list can show the tip.
        main.findViewById(R.id.att_main_tab_rb_top_a).performClick();
        host.until(() -> AppHost.texts(list(main)).contains(main.getString(R.string.no_data_mc_atn_vcl)));
    }

    @Test
    public void anUnknownAccountGetsTheErrorToastAndAnEmptyList() {
        login("9999");
        MainActivity main = openMain();
        // There are two waits: first for the unknown-account toast, then for the tip to take the
        // list's place.
        host.until(() -> main.getString(R.string.app_resultCode_107).equals(ShadowToast.getTextOfLatestToast()));
        host.until(() -> AppHost.texts(list(main)).contains(main.getString(R.string.no_data_mc_atn_vcl)));
        assertFalse(AppHost.texts(list(main)).contains("京A52445"));
    }

    /** The menu items are hidden until the row is swiped; a tap on them works all the same. */
    private static View withTextAnyVisibility(View root, String text) {
        // Unlike withText, this ignores visibility, so hidden swipe-menu labels are found; the
        // first match in depth-first order is returned.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withTextAnyVisibility(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
