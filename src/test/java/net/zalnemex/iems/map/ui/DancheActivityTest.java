/*
 * Robolectric tests of the single-vehicle map screen: opened with a vehicle id after login, it
 * places a marker for that vehicle, shows an info window on tap whose track button opens
 * TrackQueryActivity, and shows no_data for a vehicle the account cannot see.
 */
package net.zalnemex.iems.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.MapView;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.MapViews;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DancheActivityTest extends StandIn {
    private AppHost host;

    /** Opens the screen as the vehicle lists' swipe menus do. */
    private MapView open(String account, int index) throws Exception {
        // Logs the account in first, then passes the id of the vehicle at this index in the
        // backend data as the "vclId" extra, the same extra the track screen later receives.
        Session.logIn(server, account);
        host = new AppHost(DancheActivity.class, new Intent(RuntimeEnvironment.getApplication(), DancheActivity.class)
                .putExtra("vclId", MapViews.vehicleId(server, index)));
        return host.current().findViewById(R.id.map);
    }

    @Test
    public void showsTheVehicleAtItsAddressWithAWindowThatOpensItsTrack() throws Exception {
        MapView map = open("fleet01", 0);
        // Waits for a marker drawn with the running icon, since the vehicle's position is loaded
        // after the screen opens.
        host.until(() -> !MapViews.markers(map, R.drawable.tuk_running).isEmpty());
        assertEquals(39.88948, MapViews.marker(MapViews.markers(map).get(0)).getPosition().latitude, 1e-9);
        MapViews.markers(map).get(0).performClick();
        // After the tap, the info window's plate, speed, time and address lines are among the
        // texts found in the map view.
        List<String> window = AppHost.texts(map);
        assertTrue(window.toString(), window.containsAll(List.of("京A52445", "车速：34", "时间：2026-12-17 08:52:00",
                "北京市东城区天坛街道永定门东街12号附近 ")));
        Activity a = host.current();
        a.findViewById(R.id.marker_guiji).performClick();
        Intent track = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackQueryActivity.class.getName(), track.getComponent().getClassName());
        // The track screen receives the same vehicle id, read with 0 as the default.
        assertEquals(MapViews.vehicleId(server, 0), track.getIntExtra("vclId", 0));
    }

    @Test
    public void aVehicleOutsideTheAccountShowsTheNoDataMessage() throws Exception {
        // Vehicle 0 of the backend data is not visible to driver02, so the screen shows the
        // no_data toast and draws no marker.
        MapView map = open("driver02", 0);
        host.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.current().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertTrue(MapViews.markers(map).isEmpty());
    }
}
