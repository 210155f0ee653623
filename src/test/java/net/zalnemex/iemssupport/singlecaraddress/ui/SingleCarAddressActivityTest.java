/*
 * Robolectric tests of the vehicle position screen, which draws one vehicle and its nearby service
 * stations as markers on a map. Each test first logs in as "fleet01". Then open builds the Intent
 * from a vehicle index in server.data and returns the screen's MapView. AppHost.until runs the
 * main looper until the asynchronous answers have drawn the expected markers or texts. The tests
 * check the vehicle's info window and record button, how a station's window lays out its phone
 * numbers, and a vehicle placed far from every station.
 */
package net.zalnemex.iemssupport.singlecaraddress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.MapViews;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleCarAddressActivityTest extends StandIn {
    private AppHost host;

    @Before
    public void start() throws Exception {
        Session.logIn(server, "fleet01");
    }

    /** Opens the screen as the vehicle record's "latest position" does. */
    private MapView open(int index, String plate) throws Exception {
        // vclId comes from MapViews.vehicleId, so it matches the vehicle at that index in
        // server.data.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SingleCarAddressActivity.class)
                .putExtra("vclId", MapViews.vehicleId(server, index)).putExtra("vclNum", plate).putExtra("facName", "东风商用车");
        // The activity is kept in the host field so the test can later poll it and read its
        // started intents.
        host = new AppHost(SingleCarAddressActivity.class, i);
        return host.current().findViewById(R.id.map_serstation);
    }

    @Test
    public void showsTheVehicleWithItsAddressAndTheStationsNearItWithTheirWindows() throws Exception {
        MapView map = open(0, "京A52445");
        // The address text arrives after the position answer, so the test waits for it before
        // asserting the rest of the window.
        host.until(() -> AppHost.texts(map).contains("北京市东城区天坛街道永定门东街12号附近"));
        assertTrue(AppHost.texts(map).containsAll(List.of("京A52445", "车速：34km/h", "时间：2026-12-17 08:52:00")));
        assertEquals(1, MapViews.markers(map, R.drawable.arrow_green).size());
        Activity a = host.current();
        a.findViewById(R.id.serstation_btn_danchexinxi).performClick();
        // getNextStartedActivity only reads the recorded start; the record screen is not opened,
        // so the map stays current for the station checks below.
        Intent record = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleCarRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(MapViews.vehicleId(server, 0), record.getIntExtra("vclId", 0));

        List<ImageView> stations = MapViews.markers(map, R.drawable.komics_sta);
        assertEquals(2, stations.size());
        // Index 1 is the second station marker, and the name, address and phone asserted next
        // belong to that station.
        stations.get(1).performClick();
        assertTrue(AppHost.texts(map).toString(), AppHost.texts(map).containsAll(List.of("北京丰台服务站", "北京市丰台区南三环中路20号", "010-67002002")));
    }

    @Test
    public void aStationWithoutAddressAndWithFourPhonesShowsThemThreeToALine() throws Exception {
        MapView map = open(0, "京A52445");
        host.until(() -> MapViews.markers(map, R.drawable.komics_sta).size() == 2);
        ImageView station = MapViews.markers(map, R.drawable.komics_sta).get(1);
        // the station entry as the server may send it: no staAddr, four numbers in staTel
        JSONObject entry = new JSONObject(MapViews.marker(station).getSnippet()); // keys lower-cased by the app
        entry.remove("staaddr");
        entry.put("statel", "010-67002002,010-67002003,010-67002004,010-67002005");
        // Writing the edited JSON back into the marker's snippet means the click below builds its
        // window from the edited entry.
        MapViews.marker(station).setSnippet(entry.toString());
        station.performClick();
        List<String> window = AppHost.texts(map);
        // With four comma-separated numbers, the first three stay on one line and the fourth
        // follows a "\n".
        assertTrue(window.toString(), window.containsAll(List.of("北京丰台服务站",
                "010-67002002,010-67002003,010-67002004\n010-67002005")));
    }

    @Test
    public void aStoppedVehicleFarFromAnyStationShowsAloneWithTheNoStationMessage() throws Exception {
        JSONObject v = server.data.getJSONArray("vehicles").getJSONObject(1);
        // Moving vehicle 1 to these coordinates before the screen opens leaves no station near it.
        v.put("lat", 30.5728).put("lng", 104.0668);
        MapView map = open(1, "京A22337");
        // The test waits for both the toast and at least one marker, because the no-station toast
        // and the vehicle marker come from separate steps.
        host.until(() -> ShadowToast.getLatestToast() != null && !MapViews.markers(map).isEmpty());
        assertEquals(host.current().getString(R.string.no_serdata), ShadowToast.getTextOfLatestToast());
        assertEquals(1, MapViews.markers(map, R.drawable.h0).size());
        // The last argument 0 makes the comparison exact, so the h0 marker must be rotated by
        // exactly 135 degrees.
        assertEquals(135f, MapViews.markers(map, R.drawable.h0).get(0).getRotation(), 0);
        assertTrue(MapViews.markers(map, R.drawable.komics_sta).isEmpty());
    }
}
