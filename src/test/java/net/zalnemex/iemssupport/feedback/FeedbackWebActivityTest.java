/*
 * Opens FeedbackWebActivity for a logged-in account and checks the address its WebView loads. It
 * then does by hand what the page's button would do: it reads the page HTML, pulls out the post
 * path and account id from the fetch call, posts feedback JSON and checks both the server's reply
 * and the record it stored.
 */
package net.zalnemex.iemssupport.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import net.zalnemex.iemssupport.R;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.Session;
import net.zalnemex.test.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackWebActivityTest extends StandIn {

    @Test
    public void opensTheFeedbackPageWithTheAccountAndTheServerStoresWhatItSends() throws Exception {
        // The account is logged in before the activity is built, because the loaded URL must
        // already carry its id, 1001.
        Session.logIn(server, "fleet01");
        AppHost host = new AppHost(FeedbackWebActivity.class);
        String url = shadowOf((WebView) host.current().findViewById(R.id.feedbackweb_web)).getLastLoadedUrl();
        Uri uri = Uri.parse(url);
        assertTrue(uri.getPath().endsWith("/CommonPageH5/pages/feedBack/feedBackRoadAppsp.html"));
        assertEquals("1001", uri.getQueryParameter("accountId"));
        assertEquals("2", uri.getQueryParameter("appType"));

        // the page (no script engine here): its button posts this JSON to the address it names
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Group 1 is the first single-quoted argument of fetch (the path) and group 2 is the
        // accountId value. Without DOTALL, ".*" does not cross a line break, so both must sit on
        // one line of the HTML.
        Matcher m = Pattern.compile("fetch\\('([^']+)'.*accountId:'([^']+)'").matcher(html);
        assertTrue(m.find());
        // The path taken from the page is relative, so it is joined to BackendServer.HOST.
        HttpURLConnection post = (HttpURLConnection) new URL(BackendServer.HOST + m.group(1)).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(new JSONObject().put("proVersion", "1.0").put("accountId", m.group(2))
                    .put("data", new JSONObject().put("content", "轨迹回放很卡")).toString().getBytes(StandardCharsets.UTF_8));
        }
        // The server answers with JSON whose resultCode 1 marks the post as accepted.
        assertEquals(1, new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("resultCode"));
        // Reads under the monitor of server.data, the object this test shares with the server that
        // writes to it.
        synchronized (server.data) {
            // Only index 0 is checked, so the feedback array must start empty for this test.
            JSONObject stored = server.data.getJSONArray("feedback").getJSONObject(0);
            assertEquals("1001", stored.getString("accountId"));
            assertEquals("轨迹回放很卡", stored.getString("content"));
        }
    }
}
