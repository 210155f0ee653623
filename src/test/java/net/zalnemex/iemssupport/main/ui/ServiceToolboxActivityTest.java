/*
 * Logs a fleet account in on the inherited test server, starts the service toolbox and checks that
 * its grid holds six tools in a fixed order. Each tile must show its label, and a click on its
 * image must start the expected screen with the expected "TAG" extra. The test then logs a second
 * account in and expects a grid of one tile.
 */
package net.zalnemex.iemssupport.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceToolboxActivityTest extends StandIn {

    @Test
    public void showsTheToolsTheFlagsAllowAndEachOpensItsScreen() throws Exception {
        Session.logIn(server, "fleet01");
        Activity box = new AppHost(ServiceToolboxActivity.class).current();
        GridView grid = box.findViewById(R.id.service_gridview);
        // Each row holds a tile's label, the class its click starts and the TAG extra it passes,
        // null where it passes none. The three circuit-diagram tiles share one activity and differ
        // only by TAG.
        String[][] expected = {{"故障诊断", "net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity", null},
                {"ISG电路图", "net.zalnemex.iemssupport.electric.ui.ElectricActivity", "ISG12"},
                {"ISF2.8电路图", "net.zalnemex.iemssupport.electric.ui.ElectricActivity", "ISF28"},
                {"ISF3.8电路图", "net.zalnemex.iemssupport.electric.ui.ElectricActivity", "ISF38"},
                {"TOP5故障车辆", "net.zalnemex.iemssupport.faulttop.ui.FaultTopActivity", null},
                {"终端安装", "net.zalnemex.iemssupport.web.ui.ActWeb", null}};
        assertEquals(expected.length, grid.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // A fresh view is built for each position with no view to recycle, so each check sees
            // only that row's binding.
            android.view.View tile = grid.getAdapter().getView(i, null, grid);
            assertTrue(AppHost.texts(tile).contains(expected[i][0]));
            tile.findViewById(R.id.img_tupian).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop
            // reads only the start its own click caused.
            Intent started = shadowOf(box).getNextStartedActivity();
            assertEquals(expected[i][1], started.getComponent().getClassName());
            assertEquals(expected[i][2], started.getStringExtra("TAG"));
        }

        // an account with only fault-code search gets that one tool (no 终端安装)
        Session.logIn(server, "driver02");
        GridView empty = new AppHost(ServiceToolboxActivity.class).current().findViewById(R.id.service_gridview);
        assertEquals(1, empty.getAdapter().getCount());
    }
}
