/*
 * Drives the service-station map screen under Robolectric against the test backend. Each test logs
 * in the fleet01 account, opens the screen through open with a fault point, then waits on the
 * map's markers or on a toast. open builds the same extras the fault screen sends and keeps the
 * AppHost in host, which the tests then poll with until. The first point yields two station
 * markers whose windows show the station's name, address and phone; the second yields the no-data
 * toast and leaves only the vehicle marker.
 */
package net.zalnemex.iems.servestation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.MapViews;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerStationActivityTest extends StandIn {
    private AppHost host;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each call to open starts with a logged-in session.
        Session.logIn(server, "fleet01");
    }

    /** Opens the screen as the vehicle-fault screen does, for vehicle 1 at the given point. */
    private MapView open(String lat, String lng) throws Exception {
        // lat and lng are passed as strings under flt_lat and flt_lng, and vclId is taken from
        // MapViews.vehicleId for the backend's vehicle at index 0.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SerStationActivity.class)
                .putExtra("vclId", MapViews.vehicleId(server, 0)).putExtra("facName", "福田戴姆勒").putExtra("flt_lat", lat).putExtra("flt_lng", lng);
        host = new AppHost(SerStationActivity.class, i);
        return host.current().findViewById(R.id.map_serstation);
    }

    @Test
    public void showsTheVehicleAndTheStationsNearItWithTheirWindows() throws Exception {
        MapView map = open("39.88948", "116.44479");
        // The stations arrive from a query after the screen opens, so the counts below are only
        // checked once at least one station marker exists.
        host.until(() -> !MapViews.markers(map, R.drawable.komics_sta).isEmpty());
        assertEquals(1, MapViews.markers(map, R.drawable.map_car_green).size());
        List<ImageView> stations = MapViews.markers(map, R.drawable.komics_sta);
        assertEquals(2, stations.size());
        // Tapping a station marker opens its window, whose texts are gathered from the whole map
        // view; the first assert prints them as its message when the name is missing.
        stations.get(0).performClick();
        List<String> window = AppHost.texts(map);
        assertTrue(window.toString(), window.contains("北京东郊服务站"));
        assertTrue(window.contains("北京市朝阳区东三环南路60号"));
        assertTrue(window.contains("010-67001001"));
    }

    @Test
    public void noStationNearThePointLeavesTheVehicleAloneWithTheNoDataMessage() throws Exception {
        MapView map = open("30.5728", "104.0668");
        // When no station is found the screen raises a toast instead of station markers, so the
        // wait ends on the first toast.
        host.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.current().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        // markers without a drawable counts every marker on the map, so a count of 1 means the
        // vehicle marker is alone.
        assertEquals(1, MapViews.markers(map).size());
    }
}
