/*
 * Stand-in for the app's server (the fleet service behind preurl, preurls, systemurl, tubiaohost and
 * public_a), which can't be had. A small HTTP server on localhost:8089 that answers the paths the
 * app calls from the data in fleet.json (class-path resource /backend/fleet.json), keeping state
 * changes (login failures, consent, visit log, logout, password, device binding, alarm switches,
 * feedback, scan-login confirms) in memory.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
        api.put("loginout", this::loginout);
        api.put("visitLogRecord", this::visitLogRecord);
        api.put("cleanBanging", this::cleanBanging);
        api.put("chanPassword", this::chanPassword);
        api.put("getswitch", this::getswitch);
        api.put("updateswitch", this::updateswitch);
        api.put("isOrbangWeiChat", this::isOrbangWeiChat);
        api.put("feedBack", this::feedBack);
        api.put("scanLogin", this::scanLogin);
        api.put("newsLast", this::newsLast);
        api.put("baseInfo", this::baseInfo);
        api.put("atnFtn", this::atnFtn);
        api.put("searchInfo", this::searchInfo);
        api.put("vclCache", this::vclCache);
        pages.put("serveClause.htm", q -> html("服务条款", data.getString("terms")));
        pages.put("functionIntroduce.htm", q -> html("功能介绍", data.getString("functionIntroduce")));
        pages.put(H5 + "feedBack/feedBackRoadAppsp.html", this::feedbackPage);
        pages.put(H5 + "HighOil/highOilRulerList.html", this::highOilRulerList);
        pages.put(H5 + "HighOil/highOilRuler_Add.html", this::highOilRulerAdd);
        pages.put(H5 + "HighOil/highOilRuler_Edit.html", this::highOilRulerEdit);
        pages.put(H5 + "HighOil/vclBang.html", this::vclBang);
        pages.put(H5 + "autoInstall/appTmnlInstallList.html", this::installList);
        pages.put(H5 + "autoInstall/appInstallVclInfoAdd.html", q -> installPage("终端检测", q, false));
        pages.put(H5 + "autoInstall/appInstallResultDetail.html", q -> installPage("安装状态", q, true));
        pages.put(H5 + "autoInstall/appInstallRecheck.html", q -> installPage("重新检测", q, false));
        pages.put(H5 + "autoInstall/appInstallVclInfoEdit.html", this::installVehicle);
        pages.put(H5 + "leftMenu/weibangPrompt.html", this::weibangPrompt);
        MapApi.register(this);
        FaultApi.register(this);
        RecordApi.register(this);
        ReportApi.register(this);
        ExpertApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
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
        name = name.replaceFirst("^/+", ""); // public_t ends in "/" and the H5 paths start with one
        byte[] body = null;
        String type = "text/html;charset=utf-8";
        int status = 200;
        try {
            synchronized (data) {
                if (("api".equals(prefix) || "h5".equals(prefix)) && api.containsKey(name)) {
                    JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    // a call without the envelope (the scan-login confirm) is its own data
                    Object d = req.has("data") ? get(req, "data") : req;
                    body = api.get(name).call(str(req, "accountId"), d).toString().getBytes(StandardCharsets.UTF_8);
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

    private JSONObject loginout(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        a.put("online", false);
        return reply(1, null);
    }

    /** Unbinds the account from its device (the login then accepts any device). */
    private JSONObject cleanBanging(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        a.remove("imeiNum");
        return reply(1, new JSONObject().put("state", "1"));
    }

    private JSONObject chanPassword(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        if (!str(d, "oldPassword").equals(a.getString("password"))) return reply(103, null);
        a.put("password", str(d, "newPassword"));
        return reply(1, null);
    }

    /** The account's alarm switches, rows {lv1, lv2, stat}. */
    private JSONObject getswitch(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        return reply(1, a.optJSONArray("switches") == null ? new JSONArray() : a.getJSONArray("switches"));
    }

    /** data: rows {lv1, lv2, stat}; each changes the account's row of the same lv1 and lv2. */
    private JSONObject updateswitch(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        if (!(d instanceof JSONArray) || ((JSONArray) d).length() == 0) return reply(104, null);
        JSONArray rows = (JSONArray) d, switches = a.getJSONArray("switches");
        for (int i = 0; i < rows.length(); i++) {
            for (int j = 0; j < switches.length(); j++) {
                JSONObject s = switches.getJSONObject(j);
                if (str(rows.get(i), "lv1").equals(s.getString("lv1")) && str(rows.get(i), "lv2").equals(s.getString("lv2"))) {
                    s.put("stat", str(rows.get(i), "stat"));
                }
            }
        }
        return reply(1, null);
    }

    /** Is the account bound to a WeChat user: state "1" with weiname, else "0". */
    private JSONObject isOrbangWeiChat(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        String wei = a.optString("weixin");
        return reply(1, new JSONObject().put("state", wei.isEmpty() ? "0" : "1").put("weiname", wei));
    }

    /** What the feedback page sends: data {content}. */
    private JSONObject feedBack(String accountId, Object d) throws JSONException {
        if (account("accountId", accountId) == null) return reply(107, null);
        if (str(d, "content").isEmpty()) return reply(104, null);
        data.getJSONArray("feedback").put(new JSONObject().put("accountId", accountId).put("content", str(d, "content")));
        return reply(1, null);
    }

    /** A scanned login code (uuid) confirmed on the phone with the account and its password. */
    private JSONObject scanLogin(String accountId, Object d) throws JSONException {
        JSONObject code = null;
        JSONArray codes = data.getJSONArray("scanCodes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).getString("uuid").equals(str(d, "uuid"))) code = codes.getJSONObject(i);
        }
        if (code == null) return reply(104, null);
        JSONObject a = account("account", str(d, "account"));
        if (a == null) return reply(101, null);
        if (!a.getString("password").equals(str(d, "password"))) return reply(103, null);
        code.put("accountId", a.getString("accountId"));
        return reply(1, null);
    }

    // ---- pages and files ----

    /** H5 pages under public_t. */
    static final String H5 = "CommonPageH5/pages/";

    /** The feedback form; its script posts {accountId, data: {content}} to feedBack. */
    private String feedbackPage(String query) {
        String accountId = param(query, "accountId");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>意见反馈</title></head><body>"
                + "<p>账号 " + escape(accountId) + "</p><textarea id=\"content\"></textarea>"
                + "<button onclick=\"fetch('/h5/feedBack',{method:'POST',body:JSON.stringify({proVersion:'1.0',accountId:'"
                + escape(accountId) + "',data:{content:document.getElementById('content').value}})})\">提交</button></body></html>";
    }

    private String highOilRulerList(String query) throws JSONException {
        String accountId = param(query, "accountId");
        StringBuilder b = new StringBuilder();
        JSONArray rules = data.getJSONArray("highOilRules");
        for (int i = 0; i < rules.length(); i++) {
            JSONObject r = rules.getJSONObject(i);
            if (r.getString("accountId").equals(accountId)) {
                b.append(r.getString("name")).append("：百公里油耗超过 ").append(r.get("limit")).append(" 升\n");
            }
        }
        return html("高油耗提醒", b.length() == 0 ? "暂无方案" : b.toString().trim());
    }

    /** The new-rule form for the account. */
    private String highOilRulerAdd(String query) {
        return html("新增方案", "账号 " + param(query, "account") + "\n方案名称：\n百公里油耗上限（升）：");
    }

    /** The account's rule of rulerId. */
    private String highOilRulerEdit(String query) throws JSONException {
        JSONArray rules = data.getJSONArray("highOilRules");
        for (int i = 0; i < rules.length(); i++) {
            JSONObject r = rules.getJSONObject(i);
            if (r.getString("accountId").equals(param(query, "accountId")) && r.getString("rulerId").equals(param(query, "rulerId"))) {
                return html("编辑方案", "方案名称：" + r.getString("name") + "\n百公里油耗上限（升）：" + r.get("limit"));
            }
        }
        return html("编辑方案", "暂无方案");
    }

    /** The account's vehicles, to bind to rule rulerId. */
    private String vclBang(String query) throws JSONException {
        JSONObject a = account("accountId", param(query, "accountId"));
        StringBuilder b = new StringBuilder();
        for (JSONObject v : a == null ? new ArrayList<JSONObject>() : vehicles(scope(a, null))) b.append(v.getString("vclNo")).append('\n');
        return html("绑定车辆", b.length() == 0 ? "暂无车辆" : b.toString().trim());
    }

    /** The account's terminal installs (none without an account). */
    private List<JSONObject> installs(JSONObject account) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray installs = data.getJSONArray("installs");
        for (int i = 0; account != null && i < installs.length(); i++) {
            if (installs.getJSONObject(i).getString("accountId").equals(account.getString("accountId"))) out.add(installs.getJSONObject(i));
        }
        return out;
    }

    /** The account's terminal installs: terminal, plate and state. */
    private String installList(String query) throws JSONException {
        JSONObject a = account("accountId", param(query, "accountId"));
        StringBuilder b = new StringBuilder();
        for (JSONObject t : installs(a)) {
            JSONObject v = vehicle(a, t.getString("vclId"));
            b.append("终端 ").append(t.getString("tmnlId")).append(' ').append(v == null ? "" : v.getString("vclNo"))
                    .append(' ').append(t.getString("state")).append('\n');
        }
        return html("终端安装", b.length() == 0 ? "暂无记录" : b.toString().trim());
    }

    /** The account's terminal tmnlId (with its state if asked) and the vehicle singleFlag, none when empty. */
    private String installPage(String title, String query, boolean state) throws JSONException {
        JSONObject a = account("accountId", param(query, "accountId")), t = null, v = null;
        String tmnlId = param(query, "tmnlId"), vclId = param(query, "singleFlag");
        for (JSONObject r : installs(a)) {
            if (r.getString("tmnlId").equals(tmnlId)) t = r;
        }
        if (a != null && !vclId.isEmpty()) v = vehicle(a, vclId);
        if (t == null || !vclId.isEmpty() && v == null) return html(title, "暂无记录");
        return html(title, "终端 " + tmnlId + (v == null ? "" : "\n车牌号 " + v.getString("vclNo"))
                + (state ? "\n状态 " + t.getString("state") : ""));
    }

    /** The vehicle singleFlag names: plate, chassis and engine number. */
    private String installVehicle(String query) throws JSONException {
        JSONObject a = account("accountId", param(query, "accountId"));
        JSONObject v = a == null ? null : vehicle(a, param(query, "singleFlag"));
        return html("车辆信息", v == null ? "暂无记录"
                : "车牌号 " + v.getString("vclNo") + "\n底盘号 " + v.getString("chassis") + "\n发动机号 " + v.getString("esn"));
    }

    private String weibangPrompt(String query) throws JSONException {
        JSONObject a = account("accountId", param(query, "accountId"));
        return html("绑定微信", (a == null ? "" : a.getString("userName") + "，") + "请关注公众号并绑定账号后使用高油耗提醒。");
    }

    /** A query parameter's value ("" if absent). */
    static String param(String query, String key) {
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equalsIgnoreCase(key)) return java.net.URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
        }
        return "";
    }

    // ---- vehicle information: follows, customers, vehicles, search ----

    /** data: the number (as text) of alarms on the account's vehicles newer than its last seen one (appFltID). */
    private JSONObject newsLast(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        List<String> vcls = vehicleIds(scope(a, null));
        JSONArray faults = data.getJSONArray("faults");
        int count = 0;
        for (int i = 0; i < faults.length(); i++) {
            JSONObject f = faults.getJSONObject(i);
            if (vcls.contains(f.getString("vclId")) && f.getInt("fltId") > a.optInt("appFltID")) count++;
        }
        return reply(1, String.valueOf(count));
    }

    /**
     * TYPE 1 followed customers, 2 customers by group, 3 followed vehicles, 4 the vehicles by key
     * state; cusType "1" narrows the account's customers to cusCode.
     */
    private JSONObject baseInfo(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        List<String> cus = scope(a, d);
        if (cus.isEmpty()) return reply(110, null);
        List<String> atnCus = strings(a.getJSONArray("atnCus")), atnVcl = strings(a.getJSONArray("atnVcl"));
        JSONArray customers = data.getJSONArray("customers"), vehicles = data.getJSONArray("vehicles");
        switch (str(d, "TYPE")) {
        case "1": {
            JSONArray out = new JSONArray();
            for (int i = 0; i < customers.length(); i++) {
                JSONObject c = customers.getJSONObject(i);
                if (cus.contains(c.getString("cusCode")) && atnCus.contains(c.getString("cusCode"))) out.put(customerRow(c, atnCus));
            }
            return reply(1, out);
        }
        case "2": {
            JSONArray out = new JSONArray(), groups = data.getJSONArray("groups");
            for (int g = 0; g < groups.length(); g++) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < customers.length(); i++) {
                    JSONObject c = customers.getJSONObject(i);
                    if (cus.contains(c.getString("cusCode")) && c.getString("gpName").equals(groups.getString(g))) list.put(customerRow(c, atnCus));
                }
                if (list.length() > 0) out.put(new JSONObject().put("gpName", groups.getString(g)).put("cusList", list));
            }
            return reply(1, out);
        }
        case "3": {
            JSONArray out = new JSONArray();
            for (int i = 0; i < vehicles.length(); i++) {
                JSONObject v = vehicles.getJSONObject(i);
                if (cus.contains(v.getString("cusCode")) && atnVcl.contains(v.getString("vclId"))) out.put(vehicleRow(v, atnVcl));
            }
            return reply(1, out);
        }
        case "4": {
            // key state 1 running, 0 stopped, 2 offline
            JSONArray on = new JSONArray(), off = new JSONArray(), over = new JSONArray();
            for (int i = 0; i < vehicles.length(); i++) {
                JSONObject v = vehicles.getJSONObject(i);
                if (!cus.contains(v.getString("cusCode"))) continue;
                int key = v.getInt("keyState");
                (key == 1 ? on : key == 0 ? off : over).put(vehicleRow(v, atnVcl));
            }
            return reply(1, new JSONObject().put("keyOn", on).put("keyOff", off).put("isOver", over));
        }
        default:
            return reply(108, null);
        }
    }

    /** cusvclType "2" a vehicle (cusCode = vclId), "1" a customer; type "1" follows, "0" unfollows. */
    private JSONObject atnFtn(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        boolean vehicle = "2".equals(str(d, "cusvclType"));
        String code = str(d, "cusCode");
        List<String> cus = scope(a, null);
        if (vehicle ? !vehicleIds(cus).contains(code) : !cus.contains(code)) return reply(110, null);
        String key = vehicle ? "atnVcl" : "atnCus";
        List<String> follows = strings(a.getJSONArray(key));
        follows.remove(code);
        if ("1".equals(str(d, "type"))) follows.add(code);
        a.put(key, new JSONArray(follows));
        return reply(1, null);
    }

    /** type "1" customers by name; "2" vehicles by plate, "3" by chassis number, "4" by ESN (part of it). */
    private JSONObject searchInfo(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        List<String> cus = scope(a, d);
        String type = str(d, "type"), value = str(d, "tValue").toUpperCase();
        JSONArray out = new JSONArray();
        if ("1".equals(type)) {
            JSONArray customers = data.getJSONArray("customers");
            for (int i = 0; i < customers.length(); i++) {
                JSONObject c = customers.getJSONObject(i);
                if (cus.contains(c.getString("cusCode")) && c.getString("cusName").contains(str(d, "tValue"))) {
                    out.put(new JSONObject().put("name", c.getString("cusName")).put("code", c.getString("cusCode")));
                }
            }
            return reply(1, out);
        }
        String field = "2".equals(type) ? "vclNo" : "3".equals(type) ? "chassis" : "esn";
        JSONArray vehicles = data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject v = vehicles.getJSONObject(i);
            if (cus.contains(v.getString("cusCode")) && v.getString(field).toUpperCase().contains(value)) {
                out.put(new JSONObject().put("name", v.getString("vclNo")).put("chassisnumber", v.getString("chassis"))
                        .put("esnnumber", v.getString("esn")).put("code", v.getString("vclId")));
            }
        }
        return reply(1, out);
    }

    /** The account's vehicles as rows of the app's cache table: vclId, vclNum. */
    private JSONObject vclCache(String accountId, Object d) throws JSONException {
        JSONObject a = account("accountId", accountId);
        if (a == null) return reply(107, null);
        JSONArray out = new JSONArray();
        for (JSONObject v : vehicles(scope(a, null))) out.put(new JSONObject().put("vclId", v.getString("vclId")).put("vclNum", v.getString("vclNo")));
        return reply(1, out);
    }

    /** The account's customer codes; cusType "1" keeps only cusCode. */
    List<String> scope(JSONObject account, Object d) throws JSONException {
        List<String> cus = strings(account.getJSONArray("customers"));
        if ("1".equals(str(d, "cusType"))) cus.retainAll(java.util.Collections.singleton(str(d, "cusCode")));
        return cus;
    }

    /**
     * The vehicle in the account's customers that id names: its vclId, or the number in it (the
     * app passes vehicle ids as ints); null if none.
     */
    JSONObject vehicle(JSONObject account, String id) throws JSONException {
        String cus = account.getJSONArray("customers").toString();
        JSONArray vehicles = data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject v = vehicles.getJSONObject(i);
            if (!cus.contains("\"" + v.getString("cusCode") + "\"")) continue;
            if (v.getString("vclId").equals(id) || String.valueOf(number(v)).equals(id.replaceFirst("\\.0$", ""))) return v;
        }
        return null;
    }

    /** The vehicle's id as the number the app keeps. */
    static int number(JSONObject v) throws JSONException {
        return Integer.parseInt(v.getString("vclId").replaceAll("\\D", ""));
    }

    /** The vehicles of these customers. */
    List<JSONObject> vehicles(List<String> customers) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray vehicles = data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (customers.contains(vehicles.getJSONObject(i).getString("cusCode"))) out.add(vehicles.getJSONObject(i));
        }
        return out;
    }

    List<String> vehicleIds(List<String> customers) throws JSONException {
        List<String> out = new ArrayList<String>();
        for (JSONObject v : vehicles(customers)) out.add(v.getString("vclId"));
        return out;
    }

    static JSONObject customerRow(JSONObject c, List<String> atnCus) throws JSONException {
        return new JSONObject().put("cusName", c.getString("cusName")).put("cusCode", c.getString("cusCode"))
                .put("isAtn", atnCus.contains(c.getString("cusCode")) ? 1 : 0);
    }

    /** isStop carries the key state as the lists read it: 1 running, 0 not (shown with the parked icon). */
    JSONObject vehicleRow(JSONObject v, List<String> atnVcl) throws JSONException {
        String id = v.getString("vclId");
        boolean fault = false;
        JSONArray faults = data.getJSONArray("faults");
        for (int i = 0; i < faults.length(); i++) fault |= faults.getJSONObject(i).getString("vclId").equals(id);
        return new JSONObject().put("vclId", id).put("vclNo", v.getString("vclNo"))
                .put("lng", String.valueOf(v.getDouble("lng"))).put("lat", String.valueOf(v.getDouble("lat")))
                .put("isStop", v.getInt("keyState") == 1 ? 1 : 0).put("isAtn", atnVcl.contains(id) ? 1 : 0)
                .put("isFlt", fault ? 1 : 0).put("isMtn", 0).put("postime", v.getString("postime"))
                .put("vclSpeed", String.valueOf(v.getInt("speed")));
    }

    static List<String> strings(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    /**
     * The reply is a short UTF-8 text of the version and its notes, sent with the Android package
     * content type. A real update server hands out an installable APK, so what this returns is not
     * a package Android can install.
     */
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
        // These daily figures come from a random generator seeded with the vehicle id and the
        // date, not from anything the vehicle reported. A real fleet service gives measured
        // records, so these numbers only repeat from run to run, with Sundays at zero.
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
