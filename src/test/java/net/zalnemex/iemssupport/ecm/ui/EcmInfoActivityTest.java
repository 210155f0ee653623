/*
 * Checks the ECM info screen under Robolectric against the data held by the inherited `server`.
 * Each test first stores a logged-in user, then opens the screen with the numeric id of the first
 * vehicle in `server.data`. It then waits for one of three outcomes: the grouped value list, the
 * result-code toast, or the load-failed tip. `open` must run before any `host` call, because it is
 * what creates `host`.
 */
package net.zalnemex.iemssupport.ecm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EcmInfoActivityTest extends StandIn {
    private AppHost host;

    /** Logs in userId and opens the ECM screen of the first vehicle, as the vehicle record does (int vclId). */
    private ExpandableListView open(String userId) throws Exception {
        // The userId is spliced into the JSON without escaping, so it must not contain a double
        // quote.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"" + userId + "\",\"userName\":\"王经理\"}");
        String vclId = server.data.getJSONArray("vehicles").getJSONObject(0).getString("vclId");
        // The vehicle's vclId is held as a string, so every non-digit is stripped before
        // `parseInt`; for example, "v2001" would become 2001. A vclId with no digits at all would
        // make `parseInt` throw `NumberFormatException`.
        host = new AppHost(EcmInfoActivity.class, new Intent().putExtra("vclId", Integer.parseInt(vclId.replaceAll("\\D", ""))));
        return (ExpandableListView) host.current().findViewById(R.id.ecm_expand_list);
    }

    @Test
    public void showsTheVehiclesEcmValuesInThreeGroups() throws Exception {
        ExpandableListView list = open("1001");
        // The adapter fills in only after the request returns, so the test waits for all three
        // groups before touching a group index.
        host.until(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        // Group 1 is expanded so that its child rows are built, and `idle(100)` lets the list lay
        // them out before their texts are read.
        list.expandGroup(1);
        host.idle(100);
        List<String> texts = AppHost.texts(list);
        JSONObject v = server.data.getJSONArray("vehicles").getJSONObject(0);
        // The full text list is the failure message, so a failed run shows what the screen
        // actually held.
        assertTrue(texts.toString(), texts.containsAll(List.of("发动机和整车信息", "发动机型号", v.getString("engine"), v.getString("chassis"))));
    }

    @Test
    public void aVehicleOutsideTheAccountShowsTheNoRightMessage() throws Exception {
        // User 1002 gets the result-code-110 toast for the first vehicle, while user 1001 gets its
        // values.
        open("1002");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.current().getString(R.string.app_resultCode_110), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestShowsTheLoadFailedTip() throws Exception {
        // Stopping the server before the screen opens makes its first request fail.
        server.stop();
        ExpandableListView list = open("1001");
        // The failure tip is shown through the list's adapter, so the wait is for any adapter to
        // appear rather than for a group count.
        host.until(() -> list.getExpandableListAdapter() != null);
        host.idle(100);
        assertTrue(AppHost.texts(list).contains("加载失败"));
    }
}
