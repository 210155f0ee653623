/*
 * Walks through the About screen after logging in fleet01. The test checks the version label, then
 * a version check that first reports the latest version and, after a 1.1 entry is added to the
 * backend's versions, shows an update dialog with its notes. It ends on the terms link, checked
 * through its intent, and the function introduction screen with its page URL.
 */
package net.zalnemex.iemssupport.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends StandIn {

    @Before
    public void startServer() throws Exception {
        Session.logIn(server, "fleet01");
    }

    @Test
    public void showsTheVersionChecksForUpdatesAndOpensIntroductionAndTerms() throws Exception {
        AppHost host = new AppHost(AboutActivity.class);
        AboutActivity about = (AboutActivity) host.current();
        assertEquals("C-LINK  版本  1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.lv_checkversion).performClick();
        TextView newest = about.findViewById(R.id.tv_newversion);
        host.until(() -> newest.getText().toString().equals("已是最新版本"));

        // The version is added while holding server.data's monitor, so the change does not
        // interleave with other code that synchronizes on the same object.
        synchronized (server.data) {
            server.data.getJSONArray("versions").put(new JSONObject()
                    .put("version", "1.1").put("content", "新增扫码登录").put("forced", 0).put("file", "iemssupport-1.1.apk"));
        }
        // The check has to be clicked again: the dialog comes only from a new check made after the
        // backend change.
        about.findViewById(R.id.lv_checkversion).performClick();
        host.until(() -> AppHost.dialog() != null);
        assertTrue(AppHost.texts(((AlertDialog) AppHost.dialog()).getWindow().getDecorView()).contains("新增扫码登录"));
        // The dialog is dismissed so that none stays open for the remaining clicks.
        AppHost.dialog().dismiss();

        about.findViewById(R.id.lv_service).performClick();
        // The terms screen is only checked through its intent and is not started.
        assertEquals(ServiceItemActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.lv_functionintroduct).performClick();
        // The introduction screen is followed, so its web view's loaded URL can be read from
        // host.current().
        assertTrue(host.follow() instanceof FunctionIntroduceActivity);
        WebView web = host.current().findViewById(R.id.introduction_webview);
        assertEquals(BackendServer.HOST + "/h5/functionIntroduce.htm", shadowOf(web).getLastLoadedUrl());
    }
}
