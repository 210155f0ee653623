/*
 * Opens the comparison result screen with the same `comparelistmap` JSON the expert tab sends,
 * then checks the two vehicles' figures and colours. It also follows the help and chart screens it
 * starts and checks the empty view shown on a refused or failed request. `click` builds each
 * started screen from its intent, and `page` reads the HTML that screen's `WebView` loaded.
 */
package net.zalnemex.iemssupport.expert.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompareResultActivityTest extends StandIn {
    private AppHost host;

    /**
     * Returns the ISO date `back` days before today; it is package-visible and static so that
     * `row` can use it.
     */
    static String day(int back) {
        return LocalDate.now().minusDays(back).toString();
    }

    /** Opens the result as the expert tab does: the checked rows as {comparelist: [{vclId, beTime, endTime}]}. */
    private Activity open(String userId, String rows) {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"" + userId + "\",\"userName\":\"王经理\"}");
        // The rows are wrapped as `{"comparelist":[…]}`, so callers pass one row or several rows
        // joined by commas.
        host = new AppHost(CompareResultActivity.class, new Intent().putExtra("comparelistmap", "{\"comparelist\":[" + rows + "]}"));
        return host.current();
    }

    private static String row(String vclId, int from, int to) {
        // Builds one row over `day(from)`..`day(to)`; for example, `row("2001", 30, 1)` covers the
        // 30 days ending yesterday, with `Position` fixed at 0.
        return "{\"vclId\":\"" + vclId + "\",\"beTime\":\"" + day(from) + "\",\"endTime\":\"" + day(to) + "\",\"Position\":0}";
    }

    private static double number(TextView v) {
        // Drops everything from the first character that is neither a digit nor a dot; for
        // example, "123.4km" gives 123.4. A text that starts with any other character becomes "",
        // and `parseDouble` then throws.
        return Double.parseDouble(v.getText().toString().replaceAll("[^0-9.].*", ""));
    }

    @Test
    public void showsBothVehiclesWithDifferencesOverOneFifthInRed() {
        // A 30-day period is set against a single day so that most figures differ widely between
        // the two vehicles.
        Activity a = open("1001", row("2001", 30, 1) + "," + row("2007", 1, 1));
        TextView car2 = (TextView) a.findViewById(R.id.vehicle_id2);
        host.until(() -> car2.getText().length() > 0);
        assertEquals("京A52445", ((TextView) a.findViewById(R.id.vehicle_id1)).getText().toString());
        assertEquals("沪C93743", car2.getText().toString());
        // The screen shows the end date with dots, so `day(1)` has its dashes replaced before the
        // comparison.
        assertEquals(day(1).replace('-', '.'), ((TextView) a.findViewById(R.id.vehicle_date2)).getText().toString());
        int red = a.getResources().getColor(R.color.red);
        int[][] pairs = {{R.id.licheng1, R.id.licheng2}, {R.id.youhao1, R.id.youhao2}, {R.id.BLyouhao1, R.id.BLyouhao2},
                {R.id.NSranyoubi1, R.id.NSranyoubi2}, {R.id.jingjiarea1, R.id.jingjiarea2}, {R.id.kongzai1, R.id.kongzai2}};
        for (int[] p : pairs) {
            TextView v1 = (TextView) a.findViewById(p[0]), v2 = (TextView) a.findViewById(p[1]);
            double x = number(v1), y = number(v2);
            // The difference is taken relative to the larger value; for example, 100 against 75
            // gives 0.25 and both are red, while 100 against 85 gives 0.15 and neither is.
            boolean far = Math.abs(x - y) / Math.max(x, y) > 0.2;
            // Both cells of a pair must be red exactly when the pair is far apart, and the message
            // shows both texts.
            assertEquals(v1.getText() + " / " + v2.getText(), far, v1.getCurrentTextColor() == red);
            assertEquals(far, v2.getCurrentTextColor() == red);
        }
        // Mileage must be red, so the loop cannot pass only by every pair being near.
        assertEquals(red, ((TextView) a.findViewById(R.id.licheng1)).getCurrentTextColor());
    }

    /** Opens what the result screen starts on a click on view id, as the system would. */
    private Activity click(Activity from, int id) {
        // Robolectric only records started intents, so the next intent is taken and its activity
        // is built and set up here.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String page(Activity chart, int webview) throws Exception {
        // Reads back the chart by opening the URL its `WebView` last loaded and decoding it as
        // UTF-8.
        String url = shadowOf((WebView) chart.findViewById(webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void helpAndTheGearSpeedAltitudeAndThrottleChartsOfBothVehicles() throws Exception {
        Activity a = open("1001", row("2001", 3, 1) + "," + row("2004", 3, 1));
        host.until(() -> ((TextView) a.findViewById(R.id.vehicle_id2)).getText().length() > 0);
        assertTrue(click(a, R.id.compare_answer) instanceof AnswerActivity);

        Activity speed = click(a, R.id.compareresult_tv_detail);
        String html = page(speed, R.id.carspeeddetail_webview);
        // The speed detail page starts on the first vehicle and holds a row for the middle day,
        // `day(2)`, of the period from 3 to 1 days back.
        assertTrue(html, html.contains("京A52445") && html.contains("<td>" + day(2) + "</td>"));
        // The next arrow moves the same page on to the second vehicle.
        speed.findViewById(R.id.carspeeddetail_next_img).performClick();
        assertTrue(page(speed, R.id.carspeeddetail_webview).contains("冀B26226"));

        // The altitude and throttle pages each show both vehicles on one page.
        String altitude = page(click(a, R.id.compareresult_tv_haiba), R.id.altitudechart_webview);
        assertTrue(altitude, altitude.contains("京A52445") && altitude.contains("冀B26226") && altitude.contains("最高海拔"));
        String throttle = page(click(a, R.id.compareresult_tv_youmen), R.id.dodgy_webview);
        assertTrue(throttle, throttle.contains("京A52445") && throttle.contains("冀B26226") && throttle.contains("70-100%"));
    }

    @Test
    public void aVehicleOutsideTheAccountOrAFailedRequestShowsNoFigures() {
        // User 1002 gets the result-code-110 toast, and the screen shows its empty view instead of
        // the data block.
        Activity a = open("1002", row("2001", 3, 1));
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.app_resultCode_110), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lldata).getVisibility());

        server.stop();
        // The toast record is reset so that the following wait sees only the new screen's toast.
        ShadowToast.reset();
        Activity b = open("1001", row("2001", 3, 1));
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the server stopped, the request fails and shows the unknown-error message with the
        // empty view.
        assertEquals(b.getString(R.string.unkownerror), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, b.findViewById(R.id.empty).getVisibility());
    }
}
