/*
 * Tests the day comparison screen, which is opened with a comparelistmap extra: a JSON object
 * whose comparelist holds one entry per day, with the vehicle's numeric id and the same date as
 * start and end. startServer stores user 1001 before each test. One test compares a Saturday with
 * the Sunday after it and checks the plate, the mileage, the red differences and the counts. The
 * other test switches to user 1002 and expects the empty view in place of the data block.
 */
package net.zalnemex.iems.zhuanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompareActivityTest extends StandIn {
    private AppHost host;

    @Before
    public void startServer() {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1001\",\"userName\":\"王经理\"}");
    }

    /** Opens the compare screen as the older work log does: comparelistmap with one entry per day (vclId int, dates yyyy.MM.dd). */
    private void open(int vehicle, LocalDate... days) throws Exception {
        // The vehicle argument is an index into the backend's vehicles array, not an id.
        String vclId = server.data.getJSONArray("vehicles").getJSONObject(vehicle).getString("vclId");
        JSONArray list = new JSONArray();
        for (LocalDate day : days) {
            String d = day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
            // Each day becomes its own entry with beTime equal to endTime in yyyy.MM.dd form, and
            // the vclId is the digits of the backend id parsed as an int.
            list.put(new JSONObject().put("vclId", Integer.parseInt(vclId.replaceAll("\\D", ""))).put("beTime", d).put("endTime", d));
        }
        host = new AppHost(CompareActivity.class,
                new Intent().putExtra("comparelistmap", new JSONObject().put("comparelist", list).toString()));
    }

    private TextView text(int id) {
        return (TextView) host.current().findViewById(id);
    }

    @Test
    public void twoDaysShowTheirFiguresWithDifferencesOverTwentyPercentInRed() throws Exception {
        // minusDays(1) followed by previousOrSame(SUNDAY) gives the latest Sunday before today: on
        // a Monday that is yesterday, and on a Sunday it is a week ago, so the pair never includes
        // today.
        LocalDate sunday = LocalDate.now().minusDays(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        // Saturday is listed first and Sunday second, and the assertions below expect Sunday's
        // mileage field licheng2 to read 0km.
        open(0, sunday.minusDays(1), sunday);
        // The wait ends once the second day's mileage has text, which means the answer has been
        // shown.
        host.until(() -> text(R.id.licheng2).getText().length() > 0);
        String plate = server.data.getJSONArray("vehicles").getJSONObject(0).getString("vclNo");
        assertEquals(plate, text(R.id.vehicle_id1).getText().toString());
        assertEquals("0km", text(R.id.licheng2).getText().toString());
        int red = host.current().getResources().getColor(R.color.red);
        // Red marks a difference over twenty percent; against Sunday's 0km, both Saturday's
        // mileage and Sunday's fuel figure are expected in red.
        assertEquals(red, text(R.id.licheng1).getCurrentTextColor());
        assertEquals(red, text(R.id.youhao2).getCurrentTextColor());
        assertTrue(text(R.id.jshachecount1).getText().length() > 0);
        assertTrue(text(R.id.dxunhangcount2).getText().length() > 0);
    }

    @Test
    public void aVehicleOutsideTheAccountShowsTheEmptyView() throws Exception {
        // Replaces the user set in startServer before open, so the screen runs as 1002.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1002\",\"userName\":\"李师傅\"}");
        open(0, LocalDate.now().minusDays(2));
        host.until(() -> host.current().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // While the empty view shows, the data block lldata must be gone.
        assertEquals(View.GONE, host.current().findViewById(R.id.lldata).getVisibility());
    }
}
