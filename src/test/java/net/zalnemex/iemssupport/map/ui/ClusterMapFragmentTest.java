/*
 * Hosts the cluster map fragment in a bare activity and drives it against the inherited test
 * server. Markers merge into clusters at a low zoom and split into single vehicles at zoom 14, and
 * the running and stopped toggles filter them. The locate button places a position marker or times
 * out, and a refused account clears the map. Each test calls open first, which logs in, starts
 * Host and keeps the MapView; the helpers then pick markers by title or by a plate in their
 * snippet. The location setting is a system property, so the After step clears it.
 */
package net.zalnemex.iemssupport.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.zalnemex.iemssupport.constant.ModeConstants;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.MapViews;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClusterMapFragmentTest extends StandIn {
    /** A plain activity holding the map tab, as the main screens' tab container does. */
    public static class Host extends Activity {
        /**
         * Gives the content frame android.R.id.custom so the fragment has a container, and so that
         * a test can later find and remove the fragment by that id.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
            // commit schedules the transaction rather than running it at once.
            getFragmentManager().beginTransaction().add(android.R.id.custom, new ClusterMapFragment()).commit();
        }
    }

    private AppHost host;
    /**
     * Set by open for the current test; every marker helper reads it.
     */
    private MapView map;

    @Before
    public void start() throws Exception {
        // scCode is a static field, so it is set before each test rather than left at whatever an
        // earlier test or screen put there.
        ModeConstants.scCode = ""; // the multi-customer mode, as MainActivity sets it
    }

    @After
    public void stop() {
        // System properties last for the whole JVM, so without this a test's location setting
        // would reach the next test.
        System.clearProperty(LocationManagerProxy.SETTING);
    }

    private void open(String account) throws Exception {
        // Logging in comes before the host starts, so the fragment's first load runs as that
        // account.
        Session.logIn(server, account);
        host = new AppHost(Host.class);
        map = host.current().findViewById(R.id.map);
    }

    private List<Marker> markers(String title) {
        List<Marker> out = new ArrayList<>();
        // As the tests use them, titles split the markers into clusters ("聚合点") and single
        // vehicles ("单车").
        for (ImageView v : MapViews.markers(map)) if (title.equals(MapViews.marker(v).getTitle())) out.add(MapViews.marker(v));
        return out;
    }

    private ImageView view(String plate) {
        // Cluster snippets hold several plates joined by "/", so contains finds a plate inside a
        // cluster as well as on a single vehicle. The first match wins, and a plate with no marker
        // fails with the plate as the message.
        for (ImageView v : MapViews.markers(map)) if (MapViews.marker(v).getSnippet().contains(plate)) return v;
        throw new AssertionError(plate);
    }

    @Test
    public void clustersTheFleetAtTheZoomAndOpensAVehicleWindowWithItsScreens() throws Exception {
        open("fleet01");
        // zoom 4: the north (Beijing, Tangshan) and the east (Shanghai, Hangzhou) each make one cluster
        host.until(() -> markers("聚合点").size() == 2);
        // Clicking the north cluster opens a popup window whose list holds that cluster's plates.
        // The rows are read off the adapter in order: three Beijing plates, then three Hebei ones.
        view("京A52445").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView plates = popup.getContentView().findViewById(R.id.suochexiangqing_listview);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < plates.getAdapter().getCount(); i++) rows.add(plates.getAdapter().getItem(i));
        assertEquals(List.of("京A52445", "京A22337", "京A64810", "冀B26226", "冀B16499", "冀B80868"), rows);
        popup.dismiss();

        // After moveCamera, the marker counts below are asserted straight away, with no wait.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.87, 116.40), 14));
        // zoom 14: every vehicle on its own
        assertEquals(12, markers("单车").size());
        assertTrue(markers("聚合点").isEmpty());
        view("京A52445").performClick();
        // The window's text arrives after the click, so the test waits for the organisation line
        // before reading the rest.
        host.until(() -> AppHost.texts(map).contains("所属机构：北方物流有限公司"));
        List<String> window = AppHost.texts(map);
        assertTrue(window.toString(), window.containsAll(List.of("京A52445", "车速：34km/h", "时间：2026-12-17 08:52:00",
                "北京市东城区天坛街道永定门东街12号附近")));

        Activity a = host.current();
        // The three buttons in the vehicle window start the record, fault and work-log screens.
        // Only the record intent is checked for an extra: the vclId of the server's first vehicle.
        a.findViewById(R.id.marker_btn_danchexinxi).performClick();
        Intent record = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleCarRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(MapViews.vehicleId(server, 0), record.getIntExtra("vclId", 0));
        a.findViewById(R.id.marker_btn_guzhang).performClick();
        assertEquals(SingleCarDefectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.marker_btn_rizhi).performClick();
        assertEquals(WorkLogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTogglesChooseRunningOrStoppedVehiclesAndBothOffClearTheMap() throws Exception {
        open("fleet01");
        host.until(() -> markers("聚合点").size() == 2);
        // Switching off cheliang_guanji leaves only running vehicles. The wait is therefore for
        // two clusters whose snippets split on "/" into exactly two plates.
        host.current().findViewById(R.id.cheliang_guanji).performClick();
        // running only: one in each of the four cities, two clusters of two
        host.until(() -> markers("聚合点").size() == 2 && markers("聚合点").get(0).getSnippet().split("/").length == 2);
        assertTrue(markers("聚合点").get(0).getSnippet() + markers("聚合点").get(1).getSnippet(),
                (markers("聚合点").get(0).getSnippet() + markers("聚合点").get(1).getSnippet()).matches("(京A52445|冀B26226|沪C93743|浙A78838|/)+"));
        // Switching off the second toggle as well leaves nothing to show; idling 300 ms lets the
        // redraw finish before the markers are counted.
        host.current().findViewById(R.id.cheliang_kaiji).performClick();
        host.idle(300);
        assertEquals(0, MapViews.markers(map).size());
        // a zoom change reclusters, and with both off there is nothing to draw
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.87, 116.40), 14));
        assertEquals(0, MapViews.markers(map).size());
    }

    @Test
    public void locateMeMovesToTheDevicePositionAndMarksIt() throws Exception {
        // The setting gives the position as latitude,longitude. The test then expects a toast
        // naming the address there and a my_loc marker at that latitude, within 1e-9.
        System.setProperty(LocationManagerProxy.SETTING, "30.5728,104.0668");
        open("fleet01");
        host.until(() -> markers("聚合点").size() == 2);
        host.current().findViewById(R.id.loc_mine).performClick();
        host.until(() -> !MapViews.markers(map, R.drawable.my_loc).isEmpty());
        assertEquals("四川省成都市锦江区春熙路街道红星路35号", ShadowToast.getTextOfLatestToast());
        assertEquals(30.5728, MapViews.marker(MapViews.markers(map, R.drawable.my_loc).get(0)).getPosition().latitude, 1e-9);
    }

    @Test
    public void noFixWithinTenSecondsTellsTheLocationFailed() throws Exception {
        // With "0,0" set, no position arrives. After ten seconds of main-looper time the failure
        // toast must be the latest one, and no my_loc marker may appear.
        System.setProperty(LocationManagerProxy.SETTING, "0,0");
        open("fleet01");
        host.current().findViewById(R.id.loc_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(host.current().getString(R.string.huoqudangqianweizhishibai), ShadowToast.getTextOfLatestToast());
        assertTrue(MapViews.markers(map, R.drawable.my_loc).isEmpty());
    }

    @Test
    public void leavingTheMapBeforeTheLocateTimeoutIsQuiet() throws Exception {
        System.setProperty(LocationManagerProxy.SETTING, "0,0");
        open("fleet01");
        Activity a = host.current();
        a.findViewById(R.id.loc_mine).performClick();
        // commitNow removes the fragment at once, before the ten-second timeout can fire, and the
        // failure toast must then never show.
        a.getFragmentManager().beginTransaction().remove(a.getFragmentManager().findFragmentById(android.R.id.custom)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotEquals(a.getString(R.string.huoqudangqianweizhishibai), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownAccountIsRefusedWithItsMessage() throws Exception {
        open("fleet01");
        host.until(() -> markers("聚合点").size() == 2);
        // Changing the first account's id on the server makes the next refresh fail: the map
        // empties and the toast carries the message for result code 110.
        server.data.getJSONArray("accounts").getJSONObject(0).put("accountId", "9999");
        host.current().findViewById(R.id.IV_refresh).performClick();
        host.until(() -> MapViews.markers(map).isEmpty());
        host.until(() -> host.current().getString(R.string.app_resultCode_110).equals(ShadowToast.getTextOfLatestToast()));
    }
}
