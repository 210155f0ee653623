/*
 * Logs in on the test server before each test and opens the notification settings screen, whose
 * expandable list shows one group of alarm switches. The tests cover a save that reaches the
 * server and survives reopening, a save with the server stopped, an error code that hides the save
 * button, and an empty switch list. Changes to the account are made under server.data's lock, and
 * the save check reads under it too.
 */
package net.zalnemex.iemssupport.notificationset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Switch;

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

@RunWith(RobolectricTestRunner.class)
public class NotificationSetActivityTest extends StandIn {
    /**
     * The logged-in account object on the server; tests change it before opening the screen and
     * read back what a save wrote.
     */
    private JSONObject account;

    @Before
    public void startServer() throws Exception {
        account = Session.logIn(server, "fleet01");
    }

    /** The switch row for the child position, as the list shows it. */
    private static View child(ExpandableListView list, int pos) {
        // Only group 0 exists. A fresh child view with no recycled view reflects the adapter's
        // current state.
        return list.getExpandableListAdapter().getChildView(0, pos, false, null, list);
    }

    @Test
    public void loadsTheFourAlarmSwitchesAndSavesAChange() throws Exception {
        AppHost host = new AppHost(NotificationSetActivity.class);
        ExpandableListView list = host.current().findViewById(R.id.notification_expandableListView);
        host.until(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // There are four switch rows; the third is the general fault with no lamp, and it starts
        // off.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        List<String> third = AppHost.texts(child(list, 2));
        assertEquals("一般故障（不亮灯）", third.get(0));
        Switch s = child(list, 2).findViewById(R.id.notification_adapter_c_switch);
        assertFalse(s.isChecked());
        // Turning this switch on before saving is what the server check below looks for.
        s.setChecked(true);
        host.current().findViewById(R.id.notification_save_btn).performClick();
        host.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        host.until(() -> {
            // The wait reads the account under the same lock; stat "1" on the third entry is the
            // saved switch.
            synchronized (server.data) {
                return "1".equals(account.optJSONArray("switches").optJSONObject(2).optString("stat"));
            }
        });

        // A second screen loads from the server again, so a checked third switch shows the change
        // was stored.
        AppHost again = new AppHost(NotificationSetActivity.class);
        ExpandableListView list2 = again.current().findViewById(R.id.notification_expandableListView);
        again.until(() -> list2.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(((Switch) child(list2, 2).findViewById(R.id.notification_adapter_c_switch)).isChecked());
    }

    @Test
    public void aSaveThatDoesNotReachTheServerSaysSoAndKeepsTheScreen() throws Exception {
        AppHost host = new AppHost(NotificationSetActivity.class);
        ExpandableListView list = host.current().findViewById(R.id.notification_expandableListView);
        host.until(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // With the server stopped, the save must show the requestLinkfail toast and leave the
        // screen open.
        server.stop();
        host.current().findViewById(R.id.notification_save_btn).performClick();
        host.until(() -> host.current().getString(R.string.requestLinkfail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.current().isFinishing());
        // The field gets a fresh running server.
        server = BackendServer.start();
    }

    @Test
    public void anErrorCodeShowsItsMessageAndNoSwitches() throws Exception {
        synchronized (server.data) {
            // An unknown account id brings result code 107: its message appears as a toast and the
            // save button is gone.
            account.put("accountId", "9999");
        }
        AppHost host = new AppHost(NotificationSetActivity.class);
        host.until(() -> host.current().getString(R.string.app_resultCode_107).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, host.current().findViewById(R.id.notification_save_btn).getVisibility());
    }

    @Test
    public void noSwitchRowsShowTheEmptyText() throws Exception {
        synchronized (server.data) {
            account.put("switches", new JSONArray());
        }
        AppHost host = new AppHost(NotificationSetActivity.class);
        // With no rows there is nothing to wait on, so the test idles 500 ms before reading the
        // screen.
        host.idle(500);
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("暂无通知设置"));
        assertEquals(View.GONE, host.current().findViewById(R.id.notification_save_btn).getVisibility());
    }
}
