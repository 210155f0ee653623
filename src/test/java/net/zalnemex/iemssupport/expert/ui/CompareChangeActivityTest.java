/*
 * Tests the screen that replaces the second vehicle of a comparison, and the smart pick it opens.
 * `@Before` starts a result screen for two vehicles over the last week, taps the second vehicle,
 * and waits on the change screen for its four rows. Each test then ticks a row, adds one through
 * the search popup, or takes one from the smart pick. It checks the rows kept in `server.data`
 * under user 1001 and the new result screen. Picked dates come from real `DatePickerDialog`s, so
 * every date is computed relative to today.
 */
package net.zalnemex.iemssupport.expert.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.search.ui.SearchActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.time.LocalDate;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the second vehicle of a result of 京A52445 and 冀B26226 (both over the last week, opened from the result screen), and the smart pick. */
@RunWith(RobolectricTestRunner.class)
public class CompareChangeActivityTest extends StandIn {
    private AppHost host;
    private ListView list;

    @Before
    public void open() {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"1001\",\"userName\":\"王经理\"}");
        // The two result rows share one period, from `day(7)` to `day(1)`, so only the vehicle
        // differs between them.
        String rows = "{\"comparelist\":[{\"vclId\":\"2001\",\"beTime\":\"" + day(7) + "\",\"endTime\":\"" + day(1)
                + "\"},{\"vclId\":\"2004\",\"beTime\":\"" + day(7) + "\",\"endTime\":\"" + day(1) + "\"}]}";
        host = new AppHost(CompareResultActivity.class, new Intent().putExtra("comparelistmap", rows));
        // An empty second plate means the result request has not returned yet, and tapping the car
        // area before then would act on an unloaded screen.
        host.until(() -> ((TextView) host.current().findViewById(R.id.vehicle_id2)).getText().length() > 0);
        host.current().findViewById(R.id.compare_ll_car2).performClick();
        assertTrue(host.follow() instanceof CompareChangeActivity);
        list = (ListView) host.current().findViewById(R.id.comparechange_lv_cars);
        // Four rows must arrive, and `idle(50)` must pass, before `getChildAt` can return laid-out
        // row views.
        host.until(() -> list.getAdapter().getCount() == 4);
        host.idle(50);
    }

    private static String day(int back) {
        // Gives the ISO date that lies `back` days before today; for example, `day(0)` is today
        // and `day(1)` is yesterday.
        return LocalDate.now().minusDays(back).toString();
    }

    private JSONArray serverList() {
        // The server keeps each user's compare rows in a `JSONArray` under `compareLists` and the
        // userId. If `compareLists` is missing, `optJSONObject` gives null and this line throws.
        return server.data.optJSONObject("compareLists").optJSONArray("1001");
    }

    /** The new result: it must compare the kept vehicle with the new one. */
    private void assertResult(String second) {
        // A new result screen must have been started; `follow` moves `host` onto it.
        assertTrue(host.follow() instanceof CompareResultActivity);
        TextView car2 = (TextView) host.current().findViewById(R.id.vehicle_id2);
        host.until(() -> car2.getText().length() > 0);
        // The first vehicle is always the one kept from the original result, and only the second
        // may change.
        assertEquals("京A52445", ((TextView) host.current().findViewById(R.id.vehicle_id1)).getText().toString());
        assertEquals(second, car2.getText().toString());
    }

    @Test
    public void pickingAnotherRowShowsTheNewResult() {
        // Row 2 is ticked by its checkbox rather than by a row tap, and the start button then
        // opens the result with that row's vehicle.
        list.getChildAt(2).findViewById(R.id.compare_cb_check).performClick();
        host.current().findViewById(R.id.comparechange_sb_start).performClick();
        assertResult("沪C93743");
    }

    private View popup() {
        host.current().findViewById(R.id.comparechange_img_search).performClick();
        // Robolectric records the most recently shown popup, so the search box's views are reached
        // through its content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks a date in the dialog that a tap on row opens. */
    private void pick(View row, int back) {
        row.performClick();
        DatePickerDialog d = (DatePickerDialog) AppHost.dialog();
        LocalDate day = LocalDate.now().minusDays(back);
        // `DatePickerDialog` months run 0–11 while `LocalDate` months run 1–12; for example, March
        // is 3 in `LocalDate` and 2 here.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Only the positive button hands the date to the screen, and `idle(20)` lets its check and
        // toast finish before anything is asserted.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(20);
    }

    @Test
    public void searchingAVehicleWithAPeriodAddsItAndShowsTheNewResult() throws Exception {
        View box = popup();
        pick(box.findViewById(R.id.comparechange_search_rl_begin), 5);
        pick(box.findViewById(R.id.comparechange_search_rl_end), 3);
        box.findViewById(R.id.comparechange_search_ll_devicecode).performClick();
        // The vehicle field starts `SearchActivity` with `FROM` set to 3, and Robolectric only
        // records the intent without starting it.
        Intent search = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(3, search.getIntExtra("FROM", 0));
        // what SearchActivity FROM 3 hands back for a picked vehicle
        shadowOf(host.current()).receiveResult(search, 4095, new Intent().putExtra("vclId", 2010).putExtra("vclNum", "浙A78838"));
        assertEquals("浙A78838", ((TextView) box.findViewById(R.id.comparechange_search_tv_devicecode)).getText().toString());

        // Enter adds the searched vehicle and its period to the server list, which grows from 4 to
        // 5, and then opens the result.
        box.findViewById(R.id.comparechange_search_btn_enter).performClick();
        host.until(() -> serverList().length() == 5);
        JSONObject added = serverList().getJSONObject(4);
        assertEquals("2010", added.getString("vclId"));
        // The new row keeps the two picked dates, which are 5 and 3 days back.
        assertEquals(day(5) + "~" + day(3), added.getString("beTime") + "~" + added.getString("endTime"));
        assertResult("浙A78838");
    }

    @Test
    public void aSearchedVehicleReplacesATickedRow() {
        // A row is ticked first, and the searched vehicle must be what the result shows, not the
        // ticked row's vehicle; here no dates are picked, so the box's default period is used.
        list.getChildAt(2).findViewById(R.id.compare_cb_check).performClick();
        View box = popup();
        box.findViewById(R.id.comparechange_search_ll_devicecode).performClick();
        Intent search = shadowOf(host.current()).getNextStartedActivity();
        shadowOf(host.current()).receiveResult(search, 4095, new Intent().putExtra("vclId", 2010).putExtra("vclNum", "浙A78838"));
        box.findViewById(R.id.comparechange_search_btn_enter).performClick();
        assertResult("浙A78838");
    }

    @Test
    public void datesAndVehicleAreCheckedAsTheScreenChecksThem() {
        View box = popup();
        TextView begin = (TextView) box.findViewById(R.id.comparechange_search_tv_begin);
        // The begin text is kept so the test can show that a refused date leaves the field as it
        // was.
        String before = begin.getText().toString();
        // A begin date 92 days back is refused with a toast, and the field keeps its old text.
        pick(box.findViewById(R.id.comparechange_search_rl_begin), 92);
        assertEquals(host.current().getString(R.string.kaishiriqibukechiyuzuori), ShadowToast.getTextOfLatestToast());
        assertEquals(before, begin.getText().toString());
        // An end date of today is refused with its own message.
        pick(box.findViewById(R.id.comparechange_search_rl_end), 0);
        assertEquals(host.current().getString(R.string.jieshuriqibukechiyuzuori), ShadowToast.getTextOfLatestToast());

        pick(box.findViewById(R.id.comparechange_search_rl_begin), 20);
        pick(box.findViewById(R.id.comparechange_search_rl_end), 10);
        // Begin 20 days back with end 10 days back is still refused on enter, with the message
        // checked below.
        box.findViewById(R.id.comparechange_search_btn_enter).performClick();
        assertEquals(host.current().getString(R.string.kaishiriqibukewanyuzuori), ShadowToast.getTextOfLatestToast());
        // Once the end is moved to 15 days back, the dates pass, and the missing vehicle is the
        // next thing reported.
        pick(box.findViewById(R.id.comparechange_search_rl_end), 15);
        box.findViewById(R.id.comparechange_search_btn_enter).performClick();
        assertEquals(host.current().getString(R.string.qingxuanzecheliangpaihaoxinxi), ShadowToast.getTextOfLatestToast());
        // No refused attempt adds a row, so the server list stays at its four rows.
        assertEquals(4, serverList().length());
    }

    /** Opens the smart pick and taps the row of plate. */
    private Activity smartPick(String plate) {
        // The change screen is kept so that the smart pick's result can later be delivered to it
        // by hand.
        Activity change = host.current();
        change.findViewById(R.id.comparechange_tv_autosearch).performClick();
        Activity auto = host.follow();
        ListView cars = (ListView) auto.findViewById(R.id.autosearch_lv_cars);
        host.until(() -> cars.getAdapter().getCount() > 0);
        // `at` stays -1 if the plate is not listed; the count assertion comes before the click,
        // but a missing plate would still click position -1.
        int at = -1;
        for (int i = 0; i < cars.getAdapter().getCount(); i++) {
            Map row = (Map) cars.getAdapter().getItem(i);
            // Every listed vehicle must be one of the three plates of the same type as the kept
            // vehicle.
            assertEquals("same type as 京A52445", true, "冀B26226 沪C93743 浙A78838".contains((String) row.get("vclnum")));
            if (plate.equals(row.get("vclnum"))) at = i;
        }
        assertEquals(3, cars.getAdapter().getCount());
        // A null view is enough here, because the screen's handler works from position and id.
        cars.performItemClick(null, at, at);
        return change;
    }

    @Test
    public void smartPickListsLikeVehiclesAndPickingOneAddsAndChoosesIt() {
        Activity change = smartPick("浙A78838");
        Activity auto = host.current();
        // Picking a row saves it on the server and finishes the smart-pick screen, so the test
        // waits for `isFinishing`.
        host.until(auto::isFinishing);
        assertEquals(5, serverList().length());
        // Robolectric does not route a finished activity's result back on its own, so the smart
        // pick's code and intent are handed to the change screen here.
        shadowOf(change).receiveResult(auto.getIntent(), shadowOf(auto).getResultCode(), shadowOf(auto).getResultIntent());
        host.until(() -> list.getAdapter().getCount() == 5);
        // `getView` builds row 4 directly because the new fifth row may not be laid out as a child
        // yet.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("浙A78838", ((TextView) row.findViewById(R.id.compare_tv_vclNum)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.compare_cb_check)).isChecked());
    }

    @Test
    public void aFailedSmartPickRetriesOnATapOfItsTipAndListsTheVehicles() throws Exception {
        // The account's customers are kept so that they can be restored after the first request
        // has failed.
        JSONObject account = server.data.getJSONArray("accounts").getJSONObject(0);
        JSONArray customers = account.getJSONArray("customers");
        // without its customers the account's first smart pick fails
        account.put("customers", new JSONArray());
        host.current().findViewById(R.id.comparechange_tv_autosearch).performClick();
        ListView cars = (ListView) host.follow().findViewById(R.id.autosearch_lv_cars);
        // A failed smart pick swaps in a `CommonTipAdapter2`, whose row 0 is the retry tip.
        host.until(() -> cars.getAdapter() instanceof CommonTipAdapter2);
        // The customers are restored before the tap, so the retry request can succeed and list all
        // three vehicles.
        account.put("customers", customers);
        cars.performItemClick(null, 0, 0);
        host.until(() -> cars.getAdapter().getCount() == 3);
    }

    @Test
    public void smartPickIntoAFullListSaysSoAndStays() throws Exception {
        // Sixteen extra rows bring the list from 4 to 20, each with a one-day period 30 to 45 days
        // back, so that the list is full.
        for (int i = 0; i < 16; i++) {
            serverList().put(new JSONObject().put("vclId", "2001").put("beTime", day(30 + i)).put("endTime", day(30 + i)));
        }
        smartPick("浙A78838");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // A full list gives the result-code-125 toast, the smart pick stays open, and the server
        // keeps exactly 20 rows.
        assertEquals(host.current().getString(R.string.app_resultCode_125), ShadowToast.getTextOfLatestToast());
        assertFalse(host.current().isFinishing());
        assertEquals(20, serverList().length());
    }
}
