/*
 * Tests the fault-code lookup screen. It sets the user and three engine flags, opens the screen,
 * and fills in the code, SPN and FMI fields before tapping search. A single match fills the detail
 * fields, several matches fill a list, and a code with an analysis opens the details screen. The
 * diagram tiles follow the engine flags, and each opens its circuit diagram.
 */
package net.zalnemex.iemssupport.faultcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.electric.ui.ElectricActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaultCodeActivityTest extends StandIn {
    private AppHost host;

    @Before
    public void start() {
        ISystemConfig config = SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig();
        config.setUserMessage("{\"userId\":\"1001\"}");
        // With ISG12 and ISF3.8 on and ISF2.8 off, the diagram grid holds two tiles.
        config.setisIsg12(1);
        config.setisIsg28(0);
        config.setisIsg38(1);
    }

    /** Opens the lookup as the toolbox tile and the side menu do. */
    private void open() {
        // The screen opens with `judgeView` set to 1.
        host = new AppHost(FaultCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaultCodeActivity.class).putExtra("judgeView", 1));
    }

    /**
     * All three fields are always set, so a blank argument clears whatever an earlier search left
     * in that field.
     */
    private void search(String code, String spn, String fmi) {
        ((EditText) host.current().findViewById(R.id.faultcode_et_key)).setText(code);
        ((EditText) host.current().findViewById(R.id.faultcode_et_spn)).setText(spn);
        ((EditText) host.current().findViewById(R.id.faultcode_et_fmi)).setText(fmi);
        host.current().findViewById(R.id.faultcode_tv_search).performClick();
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void searchesByCodeOrSpnAndFmiShowsTheDetailOrOpensTheAnalysisAndTheDiagrams() throws Exception {
        open();
        GridView grid = (GridView) host.current().findViewById(R.id.fault_electric_gridview);
        assertEquals(2, grid.getAdapter().getCount()); // ISG12 and ISF3.8, not ISF2.8

        search("151", "", "");
        // Code 151 is a single match, so its detail shows right away with SPN 110.
        host.until(() -> text(R.id.text_content_fault_code).equals("151"));
        assertEquals("110", text(R.id.text_content_spn));
        assertEquals("冷却液温度高", text(R.id.text_content_fault_description));

        search("1", "", ""); // several codes: a list; a row without analysis shows its detail
        ListView list = (ListView) host.current().findViewById(R.id.faultcode_listview_result);
        // "1" matches four codes; the row at position 2 has no analysis, so tapping it shows code
        // 1117 in place.
        host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        host.until(() -> text(R.id.text_content_fault_code).equals("1117"));

        search("", "102", "18"); // 559 has an analysis
        // SPN 102 with FMI 18 finds code 559, which has an analysis, so the test waits for the
        // details screen to be started.
        host.until(() -> shadowOf(host.current()).peekNextStartedActivity() != null);
        assertTrue(host.follow() instanceof FaultCodeDetailsActivity);
        WebView web = (WebView) host.current().findViewById(R.id.faultcode_details_webview);
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("进气系统保压试验"));
        }
    }

    @Test
    public void aDiagramTileOpensItsCircuitDiagram() {
        open();
        GridView grid = (GridView) host.current().findViewById(R.id.fault_electric_gridview);
        // Tile 1 is ISF3.8 because ISF2.8 is off; `getView` builds the tile directly from the
        // adapter.
        View tile = grid.getAdapter().getView(1, null, grid).findViewById(R.id.text_ele);
        assertEquals("ISF3.8电路图", ((TextView) tile).getText().toString());
        tile.performClick();
        Intent next = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(ElectricActivity.class.getName(), next.getComponent().getClassName());
        // The tile passes its engine to the diagram screen as the `TAG` extra "ISF38".
        assertEquals("ISF38", next.getStringExtra("TAG"));
    }

    @Test
    public void incompleteInputIsRefusedAndAnUnknownCodeFindsNothing() {
        open();
        // All fields blank asks for a code or an SPN, and an SPN without an FMI asks for the FMI.
        search("", "", "");
        assertEquals("请输入故障码或SPN", ShadowToast.getTextOfLatestToast());
        search("", "110", "");
        assertEquals("请输入FMI", ShadowToast.getTextOfLatestToast());
        // Code 9 matches nothing, so the no-data image is shown.
        search("9", "", "");
        host.until(() -> host.current().findViewById(R.id.faultcode_img_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void openedFromAFaultRowItShowsThatCodesDetail() {
        // The `data` extra names the code to show; with `flag` set to "fromthis`, the screen shows
        // that code's detail without a search.
        host = new AppHost(FaultCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaultCodeActivity.class)
                .putExtra("data", "{\"fltcode\":\"559\",\"flag\":\"fromthis\"}"));
        host.until(() -> text(R.id.text_content_fault_code).equals("559"));
        assertEquals("进气压力低", text(R.id.text_content_fault_description));
    }
}
