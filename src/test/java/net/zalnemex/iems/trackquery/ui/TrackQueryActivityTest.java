/*
 * Tests the track query screen's period picker and its map drawing. start logs in, opens the
 * screen for the first vehicle and waits until the first query (today so far) has drawn markers or
 * shown a toast, so each test begins after that answer. pick opens the popup from a start or end
 * label, sets its date and time pickers and confirms; daysAgo builds the calendars it uses. One
 * test draws yesterday's 06:00 to 20:00 track and checks both labels. The other feeds three
 * out-of-limit periods, checks each one's message, and checks that the start label keeps its
 * value.
 */
package net.zalnemex.iems.trackquery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.MapViews;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackQueryActivityTest extends StandIn {
    private AppHost host;
    private MapView map;

    @Before
    public void start() throws Exception {
        Session.logIn(server, "fleet01");
        host = new AppHost(TrackQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrackQueryActivity.class).putExtra("vclId", MapViews.vehicleId(server, 0)));
        map = host.current().findViewById(R.id.map_trackquery);
        // the first query (today so far) answers with a track or the no-data message
        host.until(() -> !MapViews.markers(map).isEmpty() || ShadowToast.getLatestToast() != null);
    }

    /** Opens the period popup from the start or end label, sets the date and time, and confirms. */
    private void pick(int label, Calendar c) {
        host.current().findViewById(label).performClick();
        // The popup is taken as the latest one Robolectric recorded for the application, so the
        // lookup must come right after the label click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        ((DatePicker) v.findViewById(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = v.findViewById(R.id.timePicker1);
        // TimePicker.setHour and setMinute exist from API level 23, so the test SDK must be at
        // least that.
        time.setHour(c.get(Calendar.HOUR_OF_DAY));
        time.setMinute(c.get(Calendar.MINUTE));
        v.findViewById(R.id.btn_datetime_sure).performClick();
    }

    private static Calendar daysAgo(int days, int hour) {
        // Days are counted back on the calendar and the minute is set to 0, while seconds and
        // milliseconds stay as they are now. daysAgo(1, 6) called on the 10th at 14:35 gives the
        // 9th at 06:00. A negative days value moves forward, which the limit test uses to get
        // tomorrow.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    private LatLng trackStart() {
        // Returns null when no start marker is drawn, for example when today's first query found
        // no track.
        return MapViews.markers(map, R.drawable.track_start).isEmpty() ? null
                : MapViews.marker(MapViews.markers(map, R.drawable.track_start).get(0)).getPosition();
    }

    private String label(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void aPeriodOfYesterdayDrawsItsTrackWithStartAndEndMarkers() {
        LatLng today = trackStart();
        Calendar from = daysAgo(1, 6), to = daysAgo(1, 20);
        pick(R.id.trackquery_starttime, from);
        pick(R.id.trackquery_endtime, to);
        // each pick queries; the last answer (one day, one segment) is drawn over the earlier ones
        host.until(() -> MapViews.markers(map, R.drawable.track_start).size() == 1
                && (today == null || trackStart().latitude != today.latitude));
        assertEquals(1, MapViews.markers(map, R.drawable.track_end).size());
        // The label shows the month plus one and no zero padding, so day 5 of month index 2 at
        // 06:00 reads "<year>.3.5 06:00".
        assertEquals(String.format("%d.%d.%d 06:00", from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH)),
                label(R.id.trackquery_starttime));
        assertTrue(label(R.id.trackquery_endtime).endsWith(" 20:00"));
    }

    @Test
    public void periodsPastTheLimitsShowTheirMessageAndKeepThePeriod() {
        String start = label(R.id.trackquery_starttime);
        // The three picks are a start 40 days back (over the one-month limit), a start 3 days back
        // (a span over two calendar days) and an end one day after now. Each toast is read right
        // after its pick with no wait, so the checks are made synchronously on confirm.
        pick(R.id.trackquery_starttime, daysAgo(40, 6));
        assertEquals("只能查询近一个月的数据", ShadowToast.getTextOfLatestToast());
        pick(R.id.trackquery_starttime, daysAgo(3, 6));
        assertEquals("时间跨度不能超过两个自然日", ShadowToast.getTextOfLatestToast());
        pick(R.id.trackquery_endtime, daysAgo(-1, 6));
        assertEquals("最晚时间为当前时间", ShadowToast.getTextOfLatestToast());
        // After all three refusals, the start label still holds the value read before the first
        // pick.
        assertEquals(start, label(R.id.trackquery_starttime));
    }
}
