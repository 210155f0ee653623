package net.zalnemex.iemssupport.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.VclInfoHost;
import net.zalnemex.iemssupport.mainfragment.model.MyRadioButton;
import net.zalnemex.test.AppHost;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends VclInfoHost {

    private static String shownTab(android.app.Activity main) {
        Fragment parent = main.getFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getClass().getSimpleName();
        }
        return null;
    }

    /** MyRadioButton draws its red dot while showBadge is set. */
    private static boolean badge(android.app.Activity main) {
        try {
            Field f = MyRadioButton.class.getDeclaredField("showBadge");
            f.setAccessible(true);
            return f.getBoolean(main.findViewById(R.id.main_tab_rb_c));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void multiCustomerMainOpensEachBottomTabAndShowsTheAlarmBadge() throws Exception {
        MainActivity main = openMain();
        TextView title = (TextView) main.findViewById(R.id.multi_tv_title);
        assertEquals("VclInfoMainFragment", shownTab(main));
        host.until(() -> badge(main));
        assertTrue(SystemConfigFactory.getInstance(main).getSystemConfig().getFaultState());
        SystemConfigFactory.getInstance(main).getSystemConfig().setisFirstprompt(false);
        int[] tabs = { R.id.main_tab_rb_b, R.id.main_tab_rb_c, R.id.main_tab_rb_d, R.id.includefragment_rdt_zj };
        String[] fragments = { "ClusterMapFragment", "MalfunctionFragment", "MCReportMainFragment", "ExpertFragment" };
        String[] titles = { "车队分布", "报警", "运营报表", "专家对比" };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            host.idle(100);
            assertEquals(fragments[i], shownTab(main));
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void noNewAlarmLeavesTheBadgeOff() throws Exception {
        login("1002");
        MainActivity main = openMain();
        host.idle(1500);
        assertFalse(badge(main));
        assertFalse(SystemConfigFactory.getInstance(main).getSystemConfig().getFaultState());
    }

    @Test
    public void singleCustomerMainListsTheCustomersVehiclesByKeyState() {
        SingleMainActivity single = openSingle("北方物流有限公司", "C001");
        assertEquals("车辆信息（北方物流有限公司）", ((TextView) single.findViewById(R.id.single_tv_title)).getText().toString());
        single.findViewById(R.id.main_tab_rb_top_b).performClick();
        host.until(() -> single.findViewById(R.id.vehicle_group_expandableListView) != null);
        ExpandableListView list = (ExpandableListView) single.findViewById(R.id.vehicle_group_expandableListView);
        click(list, row(list, "开机"));
        row(list, "京A52445");
        assertEquals(Arrays.asList("开机", "1", "京A52445"), AppHost.texts(list).subList(0, 3));
        assertTrue(AppHost.texts(list).containsAll(Arrays.asList("关机", "1", "离线")));
    }
}
