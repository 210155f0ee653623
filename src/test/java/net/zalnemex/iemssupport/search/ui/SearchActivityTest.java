/*
 * Opens the search screen from each place that starts it and checks which screen a picked result
 * starts and what it carries. The host screens, host, server and the row and click helpers come
 * from the base class. search binds the current screen's result list and types the key, pickType
 * switches the match type, and vclId reads from the backend data the number that the app must hand
 * on.
 */
package net.zalnemex.iemssupport.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.VclInfoHost;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.test.AppHost;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search by plate, chassis number, ESN and customer name, from the places that open it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends VclInfoHost {

    /**
     * The result list of the search screen last bound by search; the tests read it after each
     * search.
     */
    private ListView results;

    /**
     * Has to be called once the host is on the search screen. It binds that screen's result list
     * and types the key, which is then matched by the current type.
     */
    private Activity search(String key) {
        Activity search = host.current();
        results = (ListView) search.findViewById(R.id.search_lv_result);
        ((EditText) search.findViewById(R.id.search_edt_key)).setText(key);
        return search;
    }

    /** Search as a screen opens it, with FROM from. */
    private Activity open(int from) {
        // Replaces the host with a fresh search screen started with the FROM extra.
        host = new AppHost(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("FROM", from));
        return host.current();
    }

    /** The stand-in's id of the vehicle with this plate, as a number, as the app hands it on. */
    private int vclId(String plate) throws Exception {
        JSONArray vehicles = server.data.getJSONArray("vehicles");
        int i = 0;
        while (!vehicles.getJSONObject(i).getString("vclNo").equals(plate)) i++;
        return Integer.parseInt(vehicles.getJSONObject(i).getString("vclId").replaceAll("\\D", ""));
    }

    /**
     * Opens the type popup and taps one option; the key already typed stays in the box.
     */
    private void pickType(Activity search, int typeView) {
        search.findViewById(R.id.search_txt_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(typeView).performClick();
    }

    /**
     * Follows a vehicle from the fault list, then searches from the main screen with a partial
     * plate, expects the record screen to receive that vehicle's vclId, and expects a new search
     * screen to show the pick as a recent search.
     */
    @Test
    public void byPlateFromTheMainScreenOpensTheRecordAndIsKeptAsARecentSearch() throws Exception {
        MainActivity main = openMain();
        ListView followed = (ListView) main.findViewById(R.id.attention_fragment_list);
        row(followed, "京A52445");
        // Taps the fault sub-tab on each poll, so a reply that switches the tab back is undone
        // until the fault list shows the plate.
        host.until(() -> { // the fault sub-tab (again if the vehicle tab's last reply went back to 关注), then back to the followed vehicles
            main.findViewById(R.id.main_tab_rb_top_c).performClick();
            return main.findViewById(R.id.xListView) != null && AppHost.texts(main.findViewById(R.id.xListView)).contains("京A22337");
        });
        ListView faults = (ListView) main.findViewById(R.id.xListView);
        // A long press opens the dialog whose positive button follows the vehicle.
        longClick(faults, row(faults, "京A22337"));
        ((android.app.AlertDialog) AppHost.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 添加关注
        host.idle(300);
        main.findViewById(R.id.main_tab_rb_top_a).performClick();
        // The followed list has to show the newly followed vehicle once the first sub-tab is shown
        // again.
        row(followed, "京A22337"); // reloaded with the vehicle just followed
        main.findViewById(R.id.multi_iv_search).performClick();
        host.follow();
        // A partial key, "A52", has to match the full plate.
        Activity search = search("A52");
        click(results, row(results, "京A52445"));
        Intent record = started(search);
        assertEquals("net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity", record.getComponent().getClassName());
        assertEquals(vclId("京A52445"), record.getIntExtra("vclId", 0));

        open(1);
        row((ListView) host.current().findViewById(R.id.search_lv_result), "京A52445");
        // A recent search row shows the plate, chassis number and ESN of the vehicle picked
        // before.
        assertEquals(Arrays.asList("京A52445", "LFW52000000000911", "73000137"),
                AppHost.texts(host.current().findViewById(R.id.search_lv_result)));
    }

    @Test
    public void byChassisAndByEsnFromTheSingleCustomerScreen() throws Exception {
        // Opens the single-customer screen for C002 and starts search from its icon.
        openSingle("燕山运输集团", "C002").findViewById(R.id.single_iv_search).performClick();
        host.follow();
        Activity search = search("0003644");
        // With the chassis type picked, the digits typed before match part of a chassis number.
        pickType(search, R.id.searchcar_type_txt_chassiscode);
        row(results, "冀B26226");
        search("73000822");
        pickType(search, R.id.searchcar_type_txt_esn);
        click(results, row(results, "冀B80868"));
        // A pick made by ESN hands on the same numeric vclId as a pick by plate.
        assertEquals(vclId("冀B80868"), started(search).getIntExtra("vclId", 0));
    }

    @Test
    public void byCustomerNameFromTheModeSwitchOpensThatCustomer() {
        // Search opened from the mode switch matches customer names; picking one sets
        // ModeConstants.scCode to that customer's code and starts the single-customer screen.
        openMain().findViewById(R.id.multi_iv_mode_mc).performClick();
        host.follow();
        Activity search = search("燕山");
        click(results, row(results, "燕山运输集团"));
        assertEquals("net.zalnemex.iemssupport.main.ui.SingleMainActivity", started(search).getComponent().getClassName());
        assertEquals("C002", ModeConstants.scCode);
    }

    @Test
    public void fromTheStationTileAndTheDefectListPickedVehiclesOpenTheirScreens() throws Exception {
        // Started with FROM 5, a pick opens the single-vehicle address screen.
        Activity search = open(5);
        search("B262");
        click(results, row(results, "冀B26226"));
        assertEquals("net.zalnemex.iemssupport.singlecaraddress.ui.SingleCarAddressActivity", started(search).getComponent().getClassName());

        MainActivity main = openMain();
        // After freshTitleLayout(7) on the main screen, a pick opens the defect screen with the
        // vehicle's vclId.
        main.freshTitleLayout(7);
        main.findViewById(R.id.multi_iv_search).performClick();
        host.follow();
        search = search("B262");
        click(results, row(results, "冀B26226"));
        Intent defects = started(search);
        assertEquals("net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity", defects.getComponent().getClassName());
        assertEquals(vclId("冀B26226"), defects.getIntExtra("vclId", 0));
    }

    @Test
    public void noMatchShowsTheNoDataTip() {
        // A key with no match leaves one row, the zanwushuju tip.
        Activity search = open(1);
        search("粤Z");
        host.until(() -> AppHost.texts(results).contains(search.getString(R.string.zanwushuju)));
        assertTrue(AppHost.texts(results).size() == 1);
        click(results, results.getChildAt(0)); // a tap on the tip row is ignored
    }
}
