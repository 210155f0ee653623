/*
 * Checks the single-vehicle current-fault screen. open stores a user message in the system config
 * and starts the activity with the first backend vehicle's numeric id and plate, and each test
 * then waits for the screen's answer. User 1001 sees the plate, the address and the maker hotline,
 * dials the first customer's phone, and sees the address follow the vehicle after a refresh. User
 * 1002 gets the no-right toast with an empty plate, and the driver icon dials nothing. vehicle is
 * the object inside server.data, so edits to it change what the next query reads.
 */
package net.zalnemex.iems.singlecarfault.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleCarFaultActivityTest extends StandIn {
    private AppHost host;
    private JSONObject vehicle;

    @Before
    public void startServer() throws Exception {
        // org.json returns the contained object, not a copy, and the refresh step in the first
        // test relies on that when it edits the coordinates.
        vehicle = server.data.getJSONArray("vehicles").getJSONObject(0);
    }

    /** Logs in userId and opens the first vehicle's current faults as the vehicle lists' swipe menu does (vclId int, vclNum). */
    private void open(String userId) throws Exception {
        // The user id is spliced straight into the JSON text, so it must not contain a quote.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"" + userId + "\",\"userName\":\"王经理\"}");
        host = new AppHost(SingleCarFaultActivity.class, new Intent()
                .putExtra("vclId", Integer.parseInt(vehicle.getString("vclId").replaceAll("\\D", ""))).putExtra("vclNum", vehicle.getString("vclNo")));
    }

    private TextView text(int id) {
        return (TextView) host.current().findViewById(id);
    }

    @Test
    public void showsPlateAddressAndHotlineThatDialsAndRefreshes() throws Exception {
        open("1001");
        // The address is filled only after the query returns, so the test waits on it before
        // reading the plate and the hotline.
        host.until(() -> text(R.id.carlist_txt_position).getText().toString().contains("东城区"));
        assertEquals(vehicle.getString("vclNo"), text(R.id.singlecarfault_chepaihao_txt).getText().toString());
        assertEquals(vehicle.getString("maker") + "服务热线", text(R.id.carlist_ftdml_txt).getText().toString());
        // The hotline view starts a dial intent; shadowOf reads that intent without launching
        // anything.
        host.current().findViewById(R.id.singlecarfault_kms).performClick();
        Intent dial = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + server.data.getJSONArray("customers").getJSONObject(0).getString("phone"), dial.getDataString());

        vehicle.put("lat", 31.18974).put("lng", 121.43879); // the vehicle moves to Shanghai
        // The refresh icon must issue a new query: the wait passes only once the address reflects
        // the changed coordinates.
        host.current().findViewById(R.id.singlecarfault_refresh_img).performClick();
        host.until(() -> text(R.id.carlist_txt_position).getText().toString().contains("上海市"));
    }

    @Test
    public void aVehicleOutsideTheAccountShowsTheNoRightMessage() throws Exception {
        open("1002");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The plate stays empty, which shows that the screen filled in nothing for this account.
        assertEquals(host.current().getString(R.string.app_resultCode_110), ShadowToast.getTextOfLatestToast());
        assertTrue(text(R.id.singlecarfault_chepaihao_txt).getText().length() == 0);
    }

    @Test
    public void theDriverPhoneIconDialsNothingWithoutAHotline() throws Exception {
        open("1002");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // With no hotline loaded, a tap on the driver icon must start no activity, so
        // getNextStartedActivity returns null.
        host.current().findViewById(R.id.carlist_driver_img).performClick();
        assertNull(shadowOf(host.current()).getNextStartedActivity());
    }
}
