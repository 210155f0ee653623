/*
 * Runs FaultTopActivity under Robolectric against the backend held in `server` and checks the
 * weekly fault chart, its week navigation and its limits, and the two ways into the fault records:
 * by vehicle through SearchActivity, and by code through FaultCodeActivity. start() rebuilds the
 * account and the AppHost before each test. The chart helper reads the page the WebView was last
 * told to load, and the records helper waits for the list adapter. The expected counts, plates and
 * ids all come from the server's data.
 */
package net.zalnemex.iemssupport.faulttop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.search.ui.SearchActivity;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaultTopActivityTest extends StandIn {
    private AppHost host;

    @Before
    public void start() {
        // The user message is written before AppHost creates the activity, so the screen reads
        // account 1001 when it starts.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig().setUserMessage("{\"userId\":\"1001\"}");
        host = new AppHost(FaultTopActivity.class); // the toolbox tile passes no extras
    }

    /** The stand-in's id of the vehicle with that plate. */
    private int id(String plate) throws Exception {
        // Scans the server's vehicles array in order and stops at the first entry whose vclNo
        // equals the plate; vclId is stored as a string, so it is parsed to an int. A plate with
        // no match fails the test with an AssertionError carrying the plate.
        org.json.JSONArray v = server.data.getJSONArray("vehicles");
        for (int i = 0; i < v.length(); i++) {
            if (v.getJSONObject(i).getString("vclNo").equals(plate)) return Integer.parseInt(v.getJSONObject(i).getString("vclId"));
        }
        throw new AssertionError(plate);
    }

    private static String day(int ago) {
        // Formats the date `ago` days before today as yyyy.MM.dd, the same form the start-date
        // label shows; day(14) is the date two weeks back.
        return LocalDate.now().minusDays(ago).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }

    private String chart() throws Exception {
        WebView web = (WebView) host.current().findViewById(R.id.faluttop_web);
        // Robolectric's WebView only records the URL and renders nothing, so the page is fetched
        // again from that URL and decoded as UTF-8. The try-with-resources block closes the
        // stream.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private ListView records() {
        ListView l = (ListView) host.current().findViewById(R.id.faultcode_select_listview_result);
        // The adapter is set only after the records request returns, so this waits for it to
        // exist; callers then wait on their own for the rows.
        host.until(() -> l.getAdapter() != null);
        return l;
    }

    @Test
    public void theWeeksChartGoesBackAndForthAndTheRecordsComeByVehicleOrByCode() throws Exception {
        String page = chart();
        // Current-week count for each fault code, in the form the chart page prints: code, count,
        // 次.
        assertTrue(page.contains("1117 6 次") && page.contains("151 5 次") && page.contains("1921 3 次"));
        host.current().findViewById(R.id.top_lastweek_img).performClick();
        // One step back moves the start label to 14 days before today.
        assertEquals(day(14), ((TextView) host.current().findViewById(R.id.top_week_time_start)).getText().toString());
        page = chart();
        // The week before has lower counts and no code 111 at all. The trailing space in "111 "
        // keeps "1117" from matching.
        assertTrue(page.contains("1117 5 次") && page.contains("151 2 次") && !page.contains("111 "));
        host.current().findViewById(R.id.top_nextweek_img).performClick();
        // Going forward again brings back the current week's figures.
        assertTrue(chart().contains("1117 6 次"));

        // by vehicle: the search screen (FROM 6) hands the chosen plate to the records
        host.current().findViewById(R.id.faluttop_selectcar).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once and kept.
        Intent search = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(6, search.getIntExtra("FROM", 0));
        // The search screen is not driven. The detail screen is started directly with the plate,
        // type "1" and the dtime the search intent carries, which are the extras the by-vehicle
        // path hands on.
        host = new AppHost(FaultCodeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaultCodeDetailActivity.class)
                .putExtra("vclNum", "京A52445").putExtra("type", "1").putExtra("dtime", search.getStringExtra("dtime")));
        ListView list = records();
        host.until(() -> list.getAdapter().getCount() > 0);
        int row = 0;
        while (!AppHost.texts(list.getAdapter().getView(row, null, list)).contains("111")) row++; // 111 five days ago
        // Position and id are both passed as the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent defect = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(SingleCarDefectActivity.class.getName(), defect.getComponent().getClassName());
        // The defect screen must receive the numeric id the server assigns to that plate, looked
        // up through id().
        assertEquals(id("京A52445"), defect.getIntExtra("vclId", 0));
        assertEquals("京A52445", defect.getStringExtra("vclName"));
    }

    @Test
    public void byCodeTheLookupListsTheCodeAndItsRowOpensTheRecords() {
        host.current().findViewById(R.id.faluttop_selectfault).performClick();
        // follow() returns the activity the click started, and host.current() refers to it from
        // here on.
        assertTrue(host.follow() instanceof FaultCodeActivity);
        ((EditText) host.current().findViewById(R.id.faultcode_et_key)).setText("151");
        host.current().findViewById(R.id.faultcode_tv_search).performClick();
        ListView codes = (ListView) host.current().findViewById(R.id.faultcode_listview_result);
        // A search for "151" must yield exactly one code row before it is tapped.
        host.until(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 1);
        codes.performItemClick(codes.getAdapter().getView(0, null, codes), 0, 0);
        assertTrue(host.follow() instanceof FaultCodeDetailActivity);
        ListView list = records();
        host.until(() -> list.getAdapter().getCount() == 2); // 151 on 沪C75066 and 浙A65272 this week
        assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).contains("151"));
    }

    @Test
    public void theChartStopsAtFourWeeksBackAndAtTheCurrentWeek() {
        // Already on the current week, so "next" is refused with the gengduobaogaoqing toast.
        host.current().findViewById(R.id.top_nextweek_img).performClick();
        assertEquals(host.current().getString(R.string.gengduobaogaoqing), ShadowToast.getTextOfLatestToast());
        // Three steps back are accepted. The fourth, below, is refused and leaves the start at
        // day(28).
        for (int i = 0; i < 3; i++) host.current().findViewById(R.id.top_lastweek_img).performClick();
        // Clears the earlier toast, so the assertion below can only match one raised by the fourth
        // back click.
        ShadowToast.reset();
        host.current().findViewById(R.id.top_lastweek_img).performClick();
        assertEquals(host.current().getString(R.string.gengduobaogaoqing), ShadowToast.getTextOfLatestToast());
        assertEquals(day(28), ((TextView) host.current().findViewById(R.id.top_week_time_start)).getText().toString());
    }
}
