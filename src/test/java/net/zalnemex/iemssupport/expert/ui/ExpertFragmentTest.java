/*
 * Hosts the expert tab's fragment in a bare activity and checks its compare list against user
 * 1001's rows in `server.data`. Each test opens the tab and waits for the expected row count. It
 * then ticks, starts, deletes or pauses and resumes, and checks the started intent, the toasts,
 * and the server's list. Row views are read with `getChildAt`, so every `open` waits and idles
 * until the rows are laid out.
 */
package net.zalnemex.iemssupport.expert.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The expert tab, held in a bare activity as the main screens hold it: a platform fragment in a
 * container (MainActivityTest adds a vehicle through the real main screen and search).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertFragmentTest extends StandIn {
    private AppHost host;

    /**
     * Puts the fragment in a `FrameLayout` with a generated id. `commitNow` attaches it before
     * `onCreate` returns, so its views can be found right after the activity is built.
     */
    public static class Host extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            box.setId(View.generateViewId());
            setContentView(box);
            getFragmentManager().beginTransaction().add(box.getId(), new ExpertFragment()).commitNow();
        }
    }

    @Before
    public void startServer() {
        // Every test runs as user 1001, whose server list starts with four rows.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1001\",\"userName\":\"王经理\"}");
    }

    private ListView open(int rows) {
        host = new AppHost(Host.class);
        ListView list = (ListView) host.current().findViewById(R.id.expert_lv_list);
        // The row count fills in only after the list request returns, so the test waits for the
        // expected number of rows.
        host.until(() -> list.getAdapter().getCount() == rows);
        host.idle(50);
        return list;
    }

    private JSONArray serverList() {
        return server.data.optJSONObject("compareLists").optJSONArray("1001");
    }

    @Test
    public void listLocksOldRowsAndStartsACompareWithTwoCheckedRows() throws Exception {
        ListView list = open(4);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("京A52445", "冀B26226", "沪C93743", "京A22337")));
        // Row 3 is the one old row: its expired label shows and its checkbox cannot be ticked,
        // while row 0 has no label.
        View old = list.getChildAt(3);
        assertEquals(View.VISIBLE, old.findViewById(R.id.compare_tv_guoqi).getVisibility());
        assertFalse(old.findViewById(R.id.compare_cb_check).isClickable());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.compare_tv_guoqi).getVisibility());

        list.getChildAt(0).findViewById(R.id.compare_cb_check).performClick();
        list.getChildAt(1).findViewById(R.id.compare_cb_check).performClick();
        host.current().findViewById(R.id.compare_sb_start).performClick();
        Intent next = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(CompareResultActivity.class.getName(), next.getComponent().getClassName());
        // The start intent carries the ticked rows as JSON, and the case-insensitive map keeps
        // keys such as `vclId` readable as written.
        List<Map> picked = (List<Map>) JsonUtils.fromJsonToCaseInsensitiveMap(next.getStringExtra("comparelistmap")).get("comparelist");
        // The picked rows keep list order, so the vehicle of row 0 comes first.
        assertEquals("2001", picked.get(0).get("vclId"));
        assertEquals("2004", picked.get(1).get("vclId"));
    }

    @Test
    public void startWithoutCheckedRowsAsksForVehicles() {
        open(4);
        // With nothing ticked, start only asks for vehicles.
        host.current().findViewById(R.id.compare_sb_start).performClick();
        assertEquals(host.current().getString(R.string.qingtianjiaduibicheliang), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCheckLeftBehindIsDroppedWhenTheListReloadsOnReturn() {
        ListView list = open(4);
        list.getChildAt(0).findViewById(R.id.compare_cb_check).performClick();
        // the user leaves without starting and comes back, as in MainActivityTest
        ReflectionHelpers.callInstanceMethod(host.current(), "performPause");
        ReflectionHelpers.callInstanceMethod(host.current(), "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        CheckBox check = (CheckBox) list.getChildAt(0).findViewById(R.id.compare_cb_check);
        // The tick is still there right after the resume and clears only when the reloaded list
        // arrives, which is why the test waits for it.
        assertTrue(check.isChecked());
        host.until(() -> !check.isChecked());
        host.current().findViewById(R.id.compare_sb_start).performClick();
        assertEquals(host.current().getString(R.string.qingtianjiaduibicheliang), ShadowToast.getTextOfLatestToast());
        // No activity may be started once the tick is gone.
        assertEquals(null, shadowOf(host.current()).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheRowHereAndOnTheServer() throws Exception {
        ListView list = open(4);
        // The delete icon removes the row from both the list and the server, taking each from 4
        // rows to 3.
        list.getChildAt(0).findViewById(R.id.compare_img_delect).performClick();
        host.until(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, serverList().length());
        assertFalse(AppHost.texts(list).contains("京A52445"));
    }

    @Test
    public void twoDeletesBeforeTheFirstReplyRemoveTheTwoTappedRows() throws Exception {
        ListView list = open(4);
        list.getChildAt(0).findViewById(R.id.compare_img_delect).performClick();
        // The second tap comes before the first reply, while row 1 still shows the second vehicle,
        // so the two tapped rows must be the two removed.
        list.getChildAt(1).findViewById(R.id.compare_img_delect).performClick();
        host.until(() -> list.getAdapter().getCount() == 2);
        // `idle(200)` lets any late reply arrive, so a wrong removal after the count reaches 2
        // would still show.
        host.idle(200);
        assertEquals(List.of("沪C93743", "京A22337"), List.of(AppHost.texts(list.getChildAt(0)).get(0), AppHost.texts(list.getChildAt(1)).get(0)));
        assertEquals(2, serverList().length());
    }

    @Test
    public void aFailedRequestSaysNoNetwork() {
        // With the server stopped, the first list request fails and the no-network toast is shown.
        server.stop();
        host = new AppHost(Host.class);
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.current().getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
    }
}
