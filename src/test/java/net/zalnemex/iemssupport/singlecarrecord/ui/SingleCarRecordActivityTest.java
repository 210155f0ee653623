/*
 * Robolectric tests of the vehicle record screen for the first fixture vehicle: its engine number,
 * maker, total kilometres, logo, chart, follow state and the buttons that open related screens.
 * startServer keeps that vehicle's JSON, so the assertions compare against server.data. open sets
 * the logged-in user and starts the screen with vclId as an int. User 1001 can see the vehicle.
 * User 1002 cannot, which drives the no-right and failed-load tests. The follow test also reads
 * account 0's atnVcl list in server.data to check that each tap reached the server.
 */
package net.zalnemex.iemssupport.singlecarrecord.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.ecm.ui.EcmInfoActivity;
import net.zalnemex.iemssupport.singlecaraddress.ui.SingleCarAddressActivity;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;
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
public class SingleCarRecordActivityTest extends StandIn {
    private AppHost host;
    private JSONObject vehicle;

    @Before
    public void startServer() throws Exception {
        // Vehicle 0 is the one every test opens and compares against.
        vehicle = server.data.getJSONArray("vehicles").getJSONObject(0);
    }

    /** Logs in userId and opens the first vehicle's record as the lists do (int vclId). */
    private void open(String userId) throws Exception {
        // The user message must be in place before the screen is built, because the screen's load
        // uses this userId.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"" + userId + "\",\"userName\":\"王经理\"}");
        host = new AppHost(SingleCarRecordActivity.class,
                new Intent().putExtra("vclId", Integer.parseInt(vehicle.getString("vclId").replaceAll("\\D", ""))));
    }

    private TextView text(int id) {
        return (TextView) host.current().findViewById(id);
    }

    @Test
    public void showsTheFileTotalsMakerAndChartAndOpensItsScreens() throws Exception {
        open("1001");
        // A non-empty engine number marks the record load as finished; the other fields are
        // asserted only after that.
        host.until(() -> text(R.id.singlecarrecord_esnNum_txt).getText().length() > 0);
        assertEquals(vehicle.getString("esn"), text(R.id.singlecarrecord_esnNum_txt).getText().toString());
        assertEquals(vehicle.getString("maker"), text(R.id.singlecarrecord_facName_txt).getText().toString());
        assertEquals(String.valueOf(vehicle.getInt("totalKm")), text(R.id.activity_singlecarrecord_totalkm).getText().toString());
        // getCreatedFromResId checks which drawable resource the logo was made from.
        assertEquals(R.drawable.record_dongfeng, shadowOf(((ImageView) host.current().findViewById(R.id.singlecarrecord_tubiao_img)).getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf((WebView) host.current().findViewById(R.id.singlecarrecord_webview)).getLastLoadedUrl().contains("tubiao?vclid="));
        // User 1001's account already follows vehicle 0, so the label starts as "已关注".
        assertEquals("已关注", text(R.id.singglecarrecord_tv_guanzhu).getText().toString());

        // buttons and screens are parallel arrays: clicking buttons[i] must start screens[i] with
        // the same vclId.
        int[] buttons = {R.id.singlecarrecord_ll_worklog, R.id.singlecarrecord_ll_fault, R.id.singglecarrecord_tv_ECM, R.id.singlecarrecord_ll_newposition};
        Class<?>[] screens = {WorkLogActivity.class, SingleCarDefectActivity.class, EcmInfoActivity.class, SingleCarAddressActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            host.current().findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own click. The record screen stays current because nothing is followed.
            Intent next = shadowOf(host.current()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(Integer.parseInt(vehicle.getString("vclId").replaceAll("\\D", "")), next.getIntExtra("vclId", 0));
        }
        host.current().findViewById(R.id.singlecarrecord_img_contact).performClick();
        Intent dial = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries "tel:" plus the first customer's phone from server.data.
        assertEquals("tel:" + server.data.getJSONArray("customers").getJSONObject(0).getString("phone"), dial.getDataString());
    }

    @Test
    public void unfollowsAndFollowsAgain() throws Exception {
        open("1001");
        TextView follow = text(R.id.singglecarrecord_tv_guanzhu);
        // contentEquals compares with the CharSequence directly, without toString.
        host.until(() -> "已关注".contentEquals(follow.getText()));
        follow.performClick();
        host.until(() -> "添加关注".contentEquals(follow.getText()));
        // The test reads server.data, not the label, so the unfollow must have been sent to the
        // server.
        assertFalse(server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("atnVcl").toString().contains(vehicle.getString("vclId")));
        follow.performClick();
        host.until(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("atnVcl").toString().contains(vehicle.getString("vclId")));
    }

    @Test
    public void aVehicleOutsideTheAccountShowsTheNoRightMessage() throws Exception {
        open("1002");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // User 1002's account does not hold the vehicle, so the app_resultCode_110 message is
        // toasted.
        assertEquals(host.current().getString(R.string.app_resultCode_110), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAFailedLoadThePhoneAndFollowTapsDoNothing() throws Exception {
        open("1002");
        // The failure toast marks the end of the load before the taps.
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        host.current().findViewById(R.id.singlecarrecord_img_contact).performClick();
        text(R.id.singglecarrecord_tv_guanzhu).performClick();
        // idle(100) gives any work posted by the taps time to run, so that a null next intent
        // means nothing was started.
        host.idle(100);
        assertEquals(null, shadowOf(host.current()).getNextStartedActivity());
    }
}
