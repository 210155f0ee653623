/*
 * Opens the circuit-diagram screen for one engine under Robolectric and reads the HTML its
 * `WebView` loads. It then calls the page's JavaScript bridge by hand and follows the started
 * detail screen to read that screen's page too. The user is set in `@Before`, so it is in place
 * before the activity is built.
 */
package net.zalnemex.iemssupport.electric.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElectricActivityTest extends StandIn {

    @Before
    public void start() {
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig().setUserMessage("{\"userId\":\"1001\"}");
    }

    /**
     * Reads back the page by opening the `WebView`'s last loaded URL with `java.net.URL` and
     * decoding it as UTF-8. This means any scheme `URL` can open is readable here, and the stream
     * is closed by the try-with-resources.
     */
    private static String fetch(WebView web) throws Exception {
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theComponentListOfAnEngineOpensAComponentsDetail() throws Exception {
        // as the toolbox tile for ISF2.8 opens it
        AppHost host = new AppHost(ElectricActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElectricActivity.class).putExtra("TAG", "ISF28"));
        // The `TAG` extra "ISF28" selects both the title text and the component list checked
        // below.
        assertEquals("ISF2.8电路图", ((TextView) host.current().findViewById(R.id.electric_title_topbar)).getText().toString());
        String list = fetch((WebView) host.current().findViewById(R.id.electric_webview));
        // One component name must be absent, so a page that simply listed every name would fail.
        assertTrue(list.contains("冷却液温度传感器") && list.contains("控制模块供电") && !list.contains("进气压力传感器"));

        // the page's link calls the screen's bridge with the component's ids
        Matcher link = Pattern.compile("ComponentDetail\\('([^']*)'\\)").matcher(list);
        // The group captures everything between the single quotes of the first
        // `ComponentDetail('…')` call; for example, `ComponentDetail('7,12')` gives "7,12".
        assertTrue(link.find());
        // Robolectric's `WebView` runs no JavaScript, so the bridge method is invoked directly
        // with the id taken from the link.
        new OperateJavaScriptInterface(host.current()).ComponentDetail(link.group(1));
        assertTrue(host.follow() instanceof ElectricDetailsActivity);
        String detail = fetch((WebView) host.current().findViewById(R.id.electric_detail_webview));
        // The detail page must name the same component and list the fault code 151 together with
        // its text.
        assertTrue(detail.contains("冷却液温度传感器") && detail.contains("151 冷却液温度高"));
    }
}
