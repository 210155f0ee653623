// Parked (not compiled) until the merge with issues 5, 7 and 8: it needs their MainActivity, SingleMainActivity,
// SearchActivity, SingleCarRecordActivity chain, XListView, SlideView, FragmentTabAdapter and AMap stand-in. Move it to src/test/java then.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The alarms tab (bottom tab 2 of the main screens), hosted as a plain fragment: it casts its host only after instanceof. */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionFragmentTest {
    private BackendServer server;
    private AppHost host;
    private ListView list;

    @Before
    public void start() {
        server = BackendServer.start();
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1001\",\"userName\":\"王经理\"}");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void open() {
        host = new AppHost(Activity.class);
        host.current().getFragmentManager().beginTransaction().add(android.R.id.content, new MalfunctionFragment()).commitNow();
        list = (ListView) host.current().findViewById(R.id.malfunctionListView);
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its header and footer). */
    private android.widget.ListAdapter adapter() {
        android.widget.ListAdapter a = list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private View row(int i) {
        return adapter().getView(i, null, list);
    }

    @Test
    public void alarmsAreColouredByLevelReadOnesGreyAndTheDetailOpensTheVehiclesFaults() {
        open();
        host.until(() -> adapter() instanceof MalfunctionListViewAdapter && adapter().getCount() == 14);
        // newest first: today's 559 (level 3) on 京A52445; the account has read alarms up to fltId 2
        View first = row(0);
        assertEquals("京A52445", ((TextView) first.findViewById(R.id.malfunction_item_title_txt)).getText().toString());
        assertEquals("559", ((TextView) first.findViewById(R.id.malfunction_item_show_txt)).getText().toString());
        assertEquals(0xFFFCB72C, ((TextView) first.findViewById(R.id.malfunction_item_show_txt)).getCurrentTextColor());
        TextView red = (TextView) row(3).findViewById(R.id.malfunction_item_show_txt); // 1921, level 1, unread
        assertEquals("1921", red.getText().toString());
        assertEquals(0xFF000000, ((TextView) row(5).findViewById(R.id.malfunction_item_show_txt)).getCurrentTextColor()); // 1117, level 1
        assertEquals(0xFFFF0000, red.getCurrentTextColor());
        TextView read = (TextView) row(13).findViewById(R.id.malfunction_item_show_txt); // fltId 1, read
        assertEquals(0x99808080, read.getCurrentTextColor());

        View tapped = row(3);
        list.getOnItemClickListener().onItemClick(list, tapped, 4, 4); // the list's header takes position 0
        host.until(() -> AppHost.dialog() != null);
        Dialog dialog = AppHost.dialog();
        assertEquals(0x99808080, ((TextView) row(3).findViewById(R.id.malfunction_item_show_txt)).getCurrentTextColor()); // now read
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("冀B80868(燕山运输集团)", "1921", "报警中", "颗粒捕集器压差高", "2")));
        dialog.findViewById(R.id.dialog_malfunction_btn_chakan).performClick();
        Intent next = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(SingleCarDefectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2006, next.getExtras().getInt("vclId"));
        assertEquals("冀B80868", next.getStringExtra("vclNo"));
    }

    @Test
    public void anAccountWithoutAlarmsGetsTheSwitchTipAndAStoppedServerAToast() {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"9999\"}");
        open();
        host.until(() -> adapter() != null && !(adapter() instanceof MalfunctionListViewAdapter));
        assertTrue(AppHost.texts(row(0)).contains(host.current().getString(R.string.dakaitongzhikaiguan)));

        server.stop();
        ((MalfunctionFragment) host.current().getFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
        host.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.current().getString(R.string.requestLinkfail), ShadowToast.getTextOfLatestToast());
        server = BackendServer.start();
    }
}
