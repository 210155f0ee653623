/*
 * Tests the vehicle work-log screen. open sets the user message, starts the activity with the
 * first vehicle's numeric id and plate, and returns the list of days. For user 1001 the list fills
 * with seven days, the chart web view loads its URL, and adding two rows and then pressing compare
 * leads to CompareActivity showing yesterday's range. For user 1002 the screen shows the no-right
 * toast and the empty view. Pressing compare with no day added asks for one.
 */
package net.zalnemex.iems.worklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.zhuanjia.CompareActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkLogActivityTest extends StandIn {
    private AppHost host;

    /** Logs in userId and opens the first vehicle's log as the followed-vehicles menu does (vclId int, vclNum). */
    private ListView open(String userId) throws Exception {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"" + userId + "\",\"userName\":\"王经理\"}");
        JSONObject v = server.data.getJSONArray("vehicles").getJSONObject(0);
        host = new AppHost(WorkLogActivity.class, new Intent()
                .putExtra("vclId", Integer.parseInt(v.getString("vclId").replaceAll("\\D", ""))).putExtra("vclNum", v.getString("vclNo")));
        return (ListView) host.current().findViewById(R.id.vehicle_report_lv);
    }

    @Test
    public void showsTheDaysAndChartAndComparesTwoChosenDays() throws Exception {
        ListView list = open("1001");
        // Both conditions are needed: getCount says the adapter has seven days, and the child
        // count ensures that the rows clicked below are laid out as views.
        host.until(() -> list.getCount() == 7 && list.getChildCount() > 2);
        // The list shows dates as yyyy.MM.dd with zero padding, so the formatted string must match
        // a row text exactly.
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        assertTrue(AppHost.texts(list).contains(yesterday));
        assertTrue(shadowOf((WebView) host.current().findViewById(R.id.vehicle_report_view)).getLastLoadedUrl().contains("tubiao?vclid="));
        // Children 1 and 2 are the second and third laid-out rows; each one is added through its
        // own add_item view before compare is pressed.
        list.getChildAt(1).findViewById(R.id.add_item).performClick();
        list.getChildAt(2).findViewById(R.id.add_item).performClick();
        host.current().findViewById(R.id.start_compair).performClick();
        assertTrue(host.follow() instanceof CompareActivity);
        TextView date1 = (TextView) host.current().findViewById(R.id.vehicle_date1);
        // The compare screen fills its date line from its own query, so the test waits for text
        // before comparing.
        host.until(() -> date1.getText().length() > 0);
        // The compare screen writes dates with dashes, so the dotted form is converted: a day
        // shown as a.b.c is expected as a-b-c到a-b-c.
        assertEquals(yesterday.replace('.', '-') + "到" + yesterday.replace('.', '-'), date1.getText().toString());
    }

    @Test
    public void aVehicleOutsideTheAccountShowsItsMessageAndTheEmptyRow() throws Exception {
        open("1002");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.current().getString(R.string.app_resultCode_110), ShadowToast.getTextOfLatestToast());
        // Besides the toast, the empty row must be visible.
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void startingWithNoDayChosenAsksForOne() throws Exception {
        ListView list = open("1001");
        host.until(() -> list.getChildCount() > 0);
        host.current().findViewById(R.id.start_compair).performClick();
        assertEquals("请添加对比车辆", ShadowToast.getTextOfLatestToast());
    }
}
