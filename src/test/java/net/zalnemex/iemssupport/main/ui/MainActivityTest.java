/*
 * Tests MainActivity and SingleMainActivity using openMain, openSingle, login, row, click, host
 * and server from VclInfoHost. It covers the bottom tabs and their titles, the alarm badge and the
 * stored fault state, opening on followed customers when no vehicle is followed, the
 * single-customer vehicle groups, dropping the finish receiver on destroy, and adding a vehicle to
 * the expert comparison through search with a date range. Two helpers support this: one finds the
 * visible child fragment, and one reads MyRadioButton's private showBadge by reflection.
 */
package net.zalnemex.iemssupport.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.VclInfoHost;
import net.zalnemex.iemssupport.mainfragment.model.MyRadioButton;
import net.zalnemex.test.AppHost;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends VclInfoHost {

    private static String shownTab(android.app.Activity main) {
        // Tab fragments are children of the fragment in content_frame. The first one that is not
        // hidden counts as shown; if all are hidden, the result is null.
        Fragment parent = main.getFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getClass().getSimpleName();
        }
        return null;
    }

    /** MyRadioButton draws its red dot while showBadge is set. */
    private static boolean badge(android.app.Activity main) {
        try {
            // showBadge is private, so it is read by reflection on the alarm tab button. Any
            // reflection failure fails the test as an AssertionError.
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
        // The badge appears only after the alarm request returns, and the fault state is then
        // stored as true.
        host.until(() -> badge(main));
        assertTrue(SystemConfigFactory.getInstance(main).getSystemConfig().getFaultState());
        SystemConfigFactory.getInstance(main).getSystemConfig().setisFirstprompt(false);
        // The three arrays line up by index: tab i must show fragments[i] under titles[i].
        int[] tabs = { R.id.main_tab_rb_b, R.id.main_tab_rb_c, R.id.main_tab_rb_d, R.id.includefragment_rdt_zj };
        String[] fragments = { "ClusterMapFragment", "MalfunctionFragment", "MCReportMainFragment", "ExpertFragment" };
        String[] titles = { "车队分布", "报警", "运营报表", "专家对比" };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Gives the fragment switch 100 ms before the visible fragment and title are read.
            host.idle(100);
            assertEquals(fragments[i], shownTab(main));
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void noFollowedVehicleButFollowedCustomersOpensOnTheFollowedCustomers() throws Exception {
        // Empties the first account's atnVcl before main opens, so there is no followed vehicle.
        server.data.getJSONArray("accounts").getJSONObject(0).put("atnVcl", new JSONArray());
        MainActivity main = openMain();
        host.until(() -> ((RadioButton) main.findViewById(R.id.attn_main_tab_rb_top_b)).isChecked());
        Fragment f = main.getFragmentManager().findFragmentById(R.id.content_frame);
        // Walks down three nested child fragment managers to reach the followed-customers
        // fragment.
        for (int id : new int[] { R.id.main_tab_content, R.id.vclinfo_tab_top_content, R.id.att_main_tab_content }) {
            f = f.getChildFragmentManager().findFragmentById(id);
        }
        ListView list = (ListView) f.getView().findViewById(R.id.attention_fragment_list);
        row(list, "江南货运公司");
        // Both followed customers are listed, in this order.
        assertEquals(Arrays.asList("北方物流有限公司", "江南货运公司"), AppHost.texts(list));
        assertEquals("CustomerOverviewAttFragment", f.getClass().getSimpleName());
        assertFalse(f.isHidden());
        // The inner top_b tab is checked while the outer top tab stays on its first button.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_rb_top_a)).isChecked());
    }

    @Test
    public void noNewAlarmLeavesTheBadgeOff() throws Exception {
        // Account 1002 has no new alarm. The 1500 ms idle gives the alarm check time to finish
        // before the badge is read.
        login("1002");
        MainActivity main = openMain();
        host.idle(1500);
        assertFalse(badge(main));
        assertFalse(SystemConfigFactory.getInstance(main).getSystemConfig().getFaultState());
    }

    @Test
    public void singleCustomerMainListsTheCustomersVehiclesByKeyState() {
        SingleMainActivity single = openSingle("北方物流有限公司", "C001");
        host.idle(500); // the first-tab choice comes back before the tap
        assertEquals("车辆信息（北方物流有限公司）", ((TextView) single.findViewById(R.id.single_tv_title)).getText().toString());
        single.findViewById(R.id.main_tab_rb_top_b).performClick();
        host.until(() -> single.findViewById(R.id.vehicle_group_expandableListView) != null);
        ExpandableListView list = (ExpandableListView) single.findViewById(R.id.vehicle_group_expandableListView);
        // Expands the 开机 group so its plate row appears beneath it.
        click(list, row(list, "开机"));
        row(list, "京A52445");
        // After expanding, the texts open with the group name, its count and its plate; the other
        // groups follow collapsed.
        assertEquals(Arrays.asList("开机", "1", "京A52445"), AppHost.texts(list).subList(0, 3));
        assertTrue(AppHost.texts(list).containsAll(Arrays.asList("关机", "1", "离线")));
    }

    @Test
    public void singleCustomerMainLetsGoOfItsFinishReceiverWhenDestroyed() {
        SingleMainActivity single = openSingle("北方物流有限公司", "C001");
        // The receiver is read before destroy so it can be compared by identity afterwards.
        Object receiver = ReflectionHelpers.getField(single, "broadcastReceiver");
        // Runs pause and resume and then destroy through Activity's perform methods. After that,
        // the application must have no registration left for that receiver object.
        ReflectionHelpers.callInstanceMethod(single, "performPause");
        ReflectionHelpers.callInstanceMethod(single, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        ReflectionHelpers.callInstanceMethod(single, "performDestroy");
        assertFalse(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() == receiver));
    }

    /** Taps a date box of the add dialog and sets daysBack days ago in the picker it opens. */
    private void pickDate(Dialog add, int box, int daysBack) {
        add.findViewById(box).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppHost.dialog();
        LocalDate d = LocalDate.now().minusDays(daysBack);
        // DatePicker months start at 0, so one is taken off LocalDate's month value.
        picker.getDatePicker().updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date reach its box before the next tap.
        host.idle(50);
    }

    @Test
    public void expertTabAddsAVehicleThroughSearchWithItsPeriod() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.includefragment_rdt_zj).performClick();
        host.idle(100);
        main.findViewById(R.id.compare_img_add).performClick();
        Activity search = host.follow();
        ((EditText) search.findViewById(R.id.search_edt_key)).setText("A788");
        ListView results = (ListView) search.findViewById(R.id.search_lv_result);
        // Typing A788 narrows the results, and tapping the plate's row opens the add dialog.
        click(results, row(results, "浙A78838"));
        Dialog add = AppHost.dialog();
        // Start is 4 days ago and end is 2 days ago.
        pickDate(add, R.id.starttime_tv, 4);
        pickDate(add, R.id.endtime_tv, 2);
        add.findViewById(R.id.addcompare_btn_enter).performClick();
        host.until(search::isFinishing);
        // The new entry is fifth, at index 4, in account 1001's comparison list.
        JSONObject added = server.data.getJSONObject("compareLists").getJSONArray("1001").getJSONObject(4);
        assertEquals("2010", added.getString("vclId"));
        // LocalDate.toString gives yyyy-MM-dd, so the stored times are compared in that form,
        // joined by "/".
        assertEquals(LocalDate.now().minusDays(4) + "/" + LocalDate.now().minusDays(2), added.getString("beTime") + "/" + added.getString("endTime"));
        // the main screen is paused while search is open and resumed when it closes, as the system does it
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "search closed"));
        ListView list = (ListView) main.findViewById(R.id.expert_lv_list);
        // On resume the list reloads and reaches five rows, with the added vehicle last.
        host.until(() -> list.getAdapter().getCount() == 5);
        assertEquals("浙A78838", ((Map) list.getAdapter().getItem(4)).get("vclNum"));
    }
}
