/*
 * Stand-in for the app's server (the fleet service behind preurl, preurls, systemurl, tubiaohost and
 * public_a), which can't be had. A small HTTP server on localhost:8089 that answers the paths the
 * app calls from the data in fleet.json (class-path resource /backend/fleet.json), keeping state
 * changes (login failures, consent, visit log) in memory.
 *
 * POST /api/<name> (and /h5/<name>, where public_a + visitLogRecord lands): JSON call {proVersion, accountId, data}, keys read
 *   case-insensitively; reply {"resultCode": 1, "data": ...} or another code the app handles.
 * GET /chart/<name>, /h5/<name>: HTML page. GET /files/<name>: the update file.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    public static final int PORT = 8089;
    public static final String HOST = "http://localhost:" + PORT;
    /** Wrong passwords in a row that lock an account. */
    static final int MAX_FAILURES = 5;

    /** The loaded data and the server's state; tests may read and change it (lock on it). */
    public final JSONObject data;
    private final HttpServer server;
    final Map<String, Api> api = new HashMap<String, Api>();
    final Map<String, Page> pages = new HashMap<String, Page>();

    interface Api { JSONObject call(String accountId, Object data) throws JSONException; }
    interface Page { String call(String query) throws JSONException; }

    private BackendServer(JSONObject data) throws IOException {
        this.data = data;
        api.put("systemstat", this::systemstat);
        api.put("autoupdate", this::autoupdate);
        api.put("loginin", this::loginin);
        api.put("AccountPassState", this::accountPassState);
        api.put("serveClause", this::serveClause);
        api.put("loginout", (id, d) -> reply(1, null));
        api.put("visitLogRecord", this::visitLogRecord);
        pages.put("serveClause.htm", q -> html("服务条款", data.getString("terms")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        FaultApi.register(this);
    }

    /** Loads the data afresh and starts listening. */
    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/fleet.json")) {
            BackendServer s = new BackendServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            s.server.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on " + HOST);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/", 3); // "", prefix, name
        String prefix = parts.length > 1 ? parts[1] : "", name = parts.length > 2 ? parts[2] : "";
        byte[] body = null;
        String type = "text/html;charset=utf-8";
        int status = 200;
        try {
            synchronized (data) {
                if (("api".equals(prefix) || "h5".equals(prefix)) && api.containsKey(name)) {
                    JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    body = api.get(name).call(str(req, "accountId"), get(req, "data")).toString().getBytes(StandardCharsets.UTF_8);
                    type = "application/json;charset=utf-8";
                } else if (("chart".equals(prefix) || "h5".equals(prefix)) && pages.containsKey(name)) {
                    body = pages.get(name).call(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                } else if ("files".equals(prefix)) {
                    body = updateFile(name);
                    type = "application/vnd.android.package-archive";
                }
            }
            if (body == null) status = 404;
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (status != 200) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    // ---- JSON calls ----

    private JSONObject systemstat(String accountId, Object d) throws JSONException {
        JSONObject sys = data.getJSONObject("system");
        // Splash reads state and isBata at the top level of the reply.
        return reply(1, null).put("state", sys.getInt("state")).put("isBata", sys.getInt("isBata"));
    }

    private JSONObject autoupdate(String accountId, Object d) throws JSONException {
        String app = str(d, "appVersion");
        JSONArray versions = data.getJSONArray("versions");
        JSONObject newest = versions.getJSONObject(0);
        int forced = 0;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (compareVersions(v.getString("version"), newest.getString("version")) > 0) newest = v;
            if (compareVersions(v.getString("version"), app) > 0) forced |= v.optInt("forced");
        }
        return reply(1, new JSONObject()
                .put("isFlag", compareVersions(newest.getString("version"), app) > 0 ? 1 : 0)
                .put("isUpdate", forced)
                .put("vesionAddr", HOST + "/files/" + newest.getString("file"))
                .put("vesionContent", newest.getString("content")));
    }

    /**
     * Manual login: account name and password, accountId "". Auto-login (Splash): the stored
     * accountId, the stored userName as account and an empty password; it is accepted when the
     * accountId names an account whose userName (or account name) matches.
     */
    private JSONObject loginin(String accountId, Object d) throws JSONException {
        String name = str(d, "account"), password = str(d, "password");
        boolean auto = !accountId.isEmpty() && password.isEmpty();
        JSONObject a = auto ? account("accountId", accountId) : account("account", name);
        if (a == null || auto && !name.equals(a.getString("userName")) && !name.equals(a.getString("account"))) {
            return reply(101, null);
        }
        int failures = a.optInt("passError");
        if (failures >= MAX_FAILURES) {
            return reply(auto ? 240 : 102, new JSONObject().put("passError", failures));
        }
        if (!auto && !password.equals(a.getString("password"))) {
            a.put("passError", ++failures);
            return reply(103, new JSONObject().put("passError", failures));
        }
        String imei = a.optString("imeiNum");
        if (!imei.isEmpty() && !imei.equals(str(d, "imeiNum"))) {
            return reply(99, null);
        }
        a.put("passError", 0);
        // LoginActivity reads conditionsstate from oprtCode, Splash from data.
        JSONObject oprtCode = new JSONObject(a.getJSONObject("oprtCode").toString())
                .put("conditionsstate", a.getString("conditionsstate"));
        return reply(1, new JSONObject()
                .put("accountId", a.getString("accountId"))
                .put("userName", a.getString("userName"))
                .put("accountType", a.getString("accountType"))
                .put("Accountstate", a.getString("Accountstate"))
                .put("conditionsstate", a.getString("conditionsstate"))
                .put("oprtCode", oprtCode));
    }

    private JSONObject accountPassState(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(101, null);
        return reply(1, new JSONObject()
                .put("pswdState", a.getString("pswdState"))
                .put("updatePwdTime", a.getString("updatePwdTime")));
    }

    private JSONObject serveClause(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(101, null);
        a.put("conditionsstate", str(d, "conditionsstate"));
        return reply(1, null);
    }

    /** data is the list of entries JournalRecordutils batched: oprtTime, oprtContent, accountName... */
    private JSONObject visitLogRecord(String accountId, Object d) throws JSONException {
        JSONArray log = data.getJSONArray("visitLog");
        JSONArray entries = d instanceof JSONArray ? (JSONArray) d : new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            log.put(entries.getJSONObject(i).put("accountId", accountId));
        }
        return reply(1, null);
    }

    // ---- pages and files ----

    private byte[] updateFile(String name) throws JSONException {
        JSONArray versions = data.getJSONArray("versions");
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (v.getString("file").equals(name)) {
                return ("version " + v.getString("version") + "\n" + v.getString("content")).getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Days of daily records kept per vehicle, ending today. */
    static final int RECORD_DAYS = 100;

    /**
     * A vehicle's daily records for the last RECORD_DAYS days, oldest first, generated from a seed
     * of the vehicle and the date (so the same day always gives the same figures): date
     * (yyyy-MM-dd), km, fuel and urea (litres), workTime and idleTime (hours), avgSpeed, maxSpeed
     * (km/h). A vehicle with key state 2 (offline) has no records for the last 3 days.
     */
    JSONArray records(JSONObject vehicle) throws JSONException {
        JSONArray out = new JSONArray();
        java.time.LocalDate today = java.time.LocalDate.now();
        int silent = vehicle.optInt("keyState") == 2 ? 3 : 0;
        for (int back = RECORD_DAYS - 1; back >= silent; back--) {
            java.time.LocalDate day = today.minusDays(back);
            java.util.Random r = new java.util.Random((vehicle.getString("vclId") + day).hashCode());
            double km = day.getDayOfWeek().getValue() == 7 ? 0 : 80 + r.nextInt(420);
            double fuel = km * (0.28 + r.nextDouble() * 0.12);
            out.put(new JSONObject().put("date", day.toString()).put("km", km)
                    .put("fuel", Math.round(fuel * 10) / 10.0)
                    .put("urea", Math.round(fuel * (0.04 + r.nextDouble() * 0.03) * 10) / 10.0)
                    .put("workTime", km == 0 ? 0 : Math.round((km / 55 + r.nextDouble()) * 10) / 10.0)
                    .put("idleTime", km == 0 ? 0 : Math.round(r.nextDouble() * 15) / 10.0)
                    .put("avgSpeed", km == 0 ? 0 : 45 + r.nextInt(20))
                    .put("maxSpeed", km == 0 ? 0 : 75 + r.nextInt(25)));
        }
        return out;
    }

    static String html(String title, String text) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body>");
        for (String line : text.split("\n")) b.append("<p>").append(escape(line)).append("</p>");
        return b.append("</body></html>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- helpers ----

    static JSONObject reply(int resultCode, Object d) throws JSONException {
        return new JSONObject().put("resultCode", resultCode).put("data", d);
    }

    /** The account whose field key equals value, or null. */
    JSONObject account(String key, String value) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString(key).equals(value)) return accounts.getJSONObject(i);
        }
        return null;
    }

    /** The value of key in o, the key matched case-insensitively; null if o is no object or lacks it. */
    static Object get(Object o, String key) {
        if (!(o instanceof JSONObject)) return null;
        JSONObject obj = (JSONObject) o;
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) return obj.opt(k);
        }
        return null;
    }

    static String str(Object o, String key) {
        Object v = get(o, key);
        return v == null || v == JSONObject.NULL ? "" : v.toString();
    }

    /** Compares dotted version numbers ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
