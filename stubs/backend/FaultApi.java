/*
 * Stand-in for the fault part of the app's server: alarms (msgList, fltDetail), the fleet's active
 * faults (curtFlt), one vehicle's faults (fltCurList, fltDiction), the fault-code dictionary
 * (fltCode, getFltInfo, isShowDetails and the analysis page), fault records in a period
 * (MsgfltDetail), and the chart pages (duty cycle, top-5 faults) and circuit-diagram pages.
 * Faults are the shared list data.faults (fltId, vclId, fltCode, fltLev 4 red, 3 and 2 yellow,
 * 1 other, fltTime, and here relTime when released and count); faults.json adds more of them
 * (vehicle by plate, dated "ago" days before today) and holds the dictionary of codes.
 */
package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FaultApi {
    private final BackendServer s;
    private final JSONObject f;

    private FaultApi(BackendServer s, JSONObject f) {
        this.s = s;
        this.f = f;
    }

    static void register(BackendServer s) {
        try (InputStream in = FaultApi.class.getResourceAsStream("/backend/faults.json")) {
            FaultApi a = new FaultApi(s, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            a.addFaults();
            s.api.put("msgList", a::msgList);
            s.api.put("fltDetail", a::fltDetail);
            s.api.put("curtFlt", a::curtFlt);
            s.api.put("fltCurList", a::fltCurList);
            s.api.put("fltDiction", a::fltDiction);
            s.api.put("fltCode", a::fltCode);
            s.api.put("getFltInfo", a::getFltInfo);
            s.api.put("isShowDetails", a::isShowDetails);
            s.api.put("MsgfltDetail", a::msgfltDetail);
            s.pages.put("fltAnalysis", a::analysisPage);
            s.pages.put("appFusionCharts/dcfz.jsp", a::dutyCyclePage);
            s.pages.put("fltTopFiveChart", a::topFivePage);
            s.pages.put("componentList", a::componentList);
            s.pages.put("componentDetail", a::componentDetail);
        } catch (Exception e) {
            throw new IllegalStateException("fault data failed to load", e);
        }
    }

    // ---- the data ----

    /** Appends faults.json's faults to data.faults, numbered after the ones there. */
    private void addFaults() throws JSONException {
        if (!s.data.has("faults")) s.data.put("faults", new JSONArray());
        JSONArray all = s.data.getJSONArray("faults"), more = f.getJSONArray("faults");
        int id = 0;
        for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).getInt("fltId"));
        for (int i = 0; i < more.length(); i++) {
            JSONObject r = more.getJSONObject(i);
            String day = LocalDate.now().minusDays(r.getInt("ago")).toString(), rel = r.getString("rel");
            all.put(new JSONObject().put("fltId", ++id).put("vclId", vehicle(r.getString("vcl")).getString("vclId"))
                    .put("fltCode", r.getString("fltcode")).put("fltLev", entry(r.getString("fltcode"), null, null).getInt("lev"))
                    .put("fltTime", day + " " + r.getString("at") + ":00").put("relTime", rel.isEmpty() ? "" : day + " " + rel + ":00")
                    .put("count", r.getInt("count")));
        }
    }

    /** The faults (tests may change server.data's "faults"), each with its dictionary entry, vehicle and times. */
    private List<JSONObject> faults() throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = s.data.getJSONArray("faults");
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            out.add(new JSONObject().put("rec", r).put("dict", entry(r.getString("fltCode"), null, null))
                    .put("vcl", vehicle(r.getString("vclId"))).put("lev", r.getInt("fltLev"))
                    .put("time", r.getString("fltTime")).put("rel", r.optString("relTime")));
        }
        return out;
    }

    /** The dictionary entry for a code, or for an SPN and FMI when the code is blank; null if none. */
    private JSONObject entry(String code, String spn, String fmi) throws JSONException {
        JSONArray d = f.getJSONArray("dictionary");
        for (int i = 0; i < d.length(); i++) {
            JSONObject e = d.getJSONObject(i);
            boolean byCode = code != null && !code.isEmpty() && e.getString("fltcode").equals(code);
            boolean byPair = (code == null || code.isEmpty()) && spn != null && !spn.isEmpty()
                    && e.getString("spn").equals(spn) && e.getString("fmi").equals(fmi);
            if (byCode || byPair) return e;
        }
        return null;
    }

    private JSONObject vehicle(String key) throws JSONException {
        JSONArray v = s.data.getJSONArray("vehicles");
        for (int i = 0; i < v.length(); i++) {
            JSONObject o = v.getJSONObject(i);
            if (o.getString("vclId").equals(key) || o.getString("vclNo").equals(key)) return o;
        }
        return null;
    }

    private String cusName(String cusCode) throws JSONException {
        JSONArray c = s.data.getJSONArray("customers");
        for (int i = 0; i < c.length(); i++) {
            if (c.getJSONObject(i).getString("cusCode").equals(cusCode)) return c.getJSONObject(i).getString("cusName");
        }
        return "";
    }

    /** The customers the account sees; cusType "1" narrows them to cusCode. */
    private List<Object> scope(String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        List<Object> cus = new ArrayList<Object>();
        for (int i = 0; a != null && i < a.getJSONArray("customers").length(); i++) cus.add(a.getJSONArray("customers").getString(i));
        if ("1".equals(BackendServer.str(d, "cusType"))) {
            String code = BackendServer.str(d, "cusCode");
            return cus.contains(code) ? List.of((Object) code) : new ArrayList<Object>();
        }
        return cus;
    }

    private String color(JSONObject fault) throws JSONException {
        return f.getJSONObject("levels").getString(String.valueOf(fault.getInt("lev")));
    }

    // ---- JSON calls ----

    /** The account's alarms, newest first; appFltID is the last alarm the account has read. */
    private JSONObject msgList(String accountId, Object d) throws JSONException {
        List<Object> cus = scope(accountId, null);
        List<JSONObject> all = faults();
        all.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
        JSONArray list = new JSONArray();
        for (JSONObject x : all) {
            JSONObject v = x.getJSONObject("vcl"), e = x.getJSONObject("dict"), r = x.getJSONObject("rec");
            if (!cus.contains(v.getString("cusCode"))) continue;
            list.put(new JSONObject().put("vclId", v.getString("vclId")).put("vclNum", v.getString("vclNo"))
                    .put("cusName", cusName(v.getString("cusCode"))).put("esnNum", v.getString("esn"))
                    .put("fltCode", e.getString("fltcode")).put("fltCont", e.getString("addr"))
                    .put("fltLev", String.valueOf(x.getInt("lev"))).put("fltTime", x.getString("time"))
                    .put("fltId", String.valueOf(r.getInt("fltId")))
                    .put("fltSpn", e.getString("spn")).put("fltFmi", e.getString("fmi")));
        }
        JSONObject a = s.account("accountId", accountId);
        return BackendServer.reply(1, new JSONObject().put("msgList", list)
                .put("appFltID", String.valueOf(a == null ? 0 : a.optInt("appFltID"))));
    }

    /** One alarm: the vehicle's fault with that SPN, FMI and time. */
    private JSONObject fltDetail(String accountId, Object d) throws JSONException {
        for (JSONObject x : faults()) {
            JSONObject v = x.getJSONObject("vcl"), e = x.getJSONObject("dict");
            if (v.getString("vclId").equals(BackendServer.str(d, "vclid")) && e.getString("spn").equals(BackendServer.str(d, "fltspn"))
                    && e.getString("fmi").equals(BackendServer.str(d, "fltfmi")) && x.getString("time").equals(BackendServer.str(d, "flttime"))) {
                return BackendServer.reply(1, new JSONObject().put("vclNum", v.getString("vclNo"))
                        .put("dbname", cusName(v.getString("cusCode"))).put("fltcode", e.getString("fltcode"))
                        .put("flttime", x.getString("time")).put("fltstate", x.getString("rel").isEmpty() ? "报警中" : "已解除")
                        .put("fltaddr", e.getString("addr")).put("fltrisk", e.getString("risk"))
                        .put("fltcount", String.valueOf(x.getJSONObject("rec").optInt("count", 1))));
            }
        }
        return BackendServer.reply(220, null);
    }

    /** Vehicles in scope with active faults of the chosen levels, PageLength a page. */
    private JSONObject curtFlt(String accountId, Object d) throws JSONException {
        List<Object> cus = scope(accountId, d);
        String[] flags = {"isRedFlt", "isYemFlt", "isYenFlt", "isElsFlt"};
        Map<String, JSONObject> rows = new java.util.LinkedHashMap<String, JSONObject>();
        JSONObject a = s.account("accountId", accountId);
        for (JSONObject x : faults()) {
            JSONObject v = x.getJSONObject("vcl"), e = x.getJSONObject("dict");
            if (!x.getString("rel").isEmpty() || !cus.contains(v.getString("cusCode"))
                    || !"1".equals(BackendServer.str(d, flags[4 - x.getInt("lev")]))) continue;
            JSONObject row = rows.get(v.getString("vclId"));
            if (row == null) {
                row = new JSONObject().put("vclid", v.getString("vclId")).put("vclnum", v.getString("vclNo"))
                        .put("esnnum", v.getString("esn")).put("lat", v.get("lat")).put("lng", v.get("lng"))
                        .put("isatn", a != null && a.getJSONArray("atnVcl").toString().contains("\"" + v.getString("vclId") + "\"") ? "1" : "0")
                        .put("oemname", cusName(v.getString("cusCode"))).put("fltlist", new JSONArray());
                rows.put(v.getString("vclId"), row);
            }
            row.getJSONArray("fltlist").put(new JSONObject().put("fltlev", String.valueOf(x.getInt("lev")))
                    .put("fltcode", e.getString("fltcode")).put("fltrisk", e.getString("risk"))
                    .put("cleanstep", e.getString("clean")).put("fltcolor", color(x)));
        }
        List<JSONObject> all = new ArrayList<JSONObject>(rows.values());
        int len = Math.max(1, Integer.parseInt("0" + BackendServer.str(d, "PageLength")));
        int from = (Math.max(1, Integer.parseInt("0" + BackendServer.str(d, "PageCode"))) - 1) * len;
        return BackendServer.reply(1, new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + len, all.size()))));
    }

    private List<JSONObject> ofVehicle(Object d) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject x : faults()) {
            if (x.getJSONObject("vcl").getString("vclId").equals(BackendServer.str(d, "vclId"))) out.add(x);
        }
        out.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
        return out;
    }

    /** One vehicle's active faults, with its customer's name. */
    private JSONObject fltCurList(String accountId, Object d) throws JSONException {
        JSONObject v = vehicle(BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(220, null);
        JSONArray list = new JSONArray();
        for (JSONObject x : ofVehicle(d)) {
            JSONObject e = x.getJSONObject("dict");
            if (!x.getString("rel").isEmpty()) continue;
            list.put(new JSONObject().put("fltcolor", color(x)).put("fltcode", e.getString("fltcode"))
                    .put("fltcount", String.valueOf(x.getJSONObject("rec").optInt("count", 1))).put("flttime", x.getString("time"))
                    .put("fltcont", e.getString("addr")).put("fltrisk", e.getString("risk")));
        }
        return BackendServer.reply(1, new JSONObject().put("orgname", cusName(v.getString("cusCode")))
                .put("vclnum", v.getString("vclNo")).put("fltlist", list));
    }

    /** All of one vehicle's faults, active ones with fltsta "0". */
    private JSONObject fltDiction(String accountId, Object d) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject x : ofVehicle(d)) {
            JSONObject e = x.getJSONObject("dict");
            list.put(new JSONObject().put("fltcode", e.getString("fltcode")).put("fltrisk", e.getString("risk"))
                    .put("fltlev", String.valueOf(x.getInt("lev"))).put("flttime", x.getString("time"))
                    .put("fltcon", e.getString("addr")).put("fltcolor", color(x))
                    .put("fltsta", x.getString("rel").isEmpty() ? "0" : "1").put("reltime", x.getString("rel"))
                    .put("fltcount", String.valueOf(x.getJSONObject("rec").optInt("count", 1))));
        }
        return BackendServer.reply(1, new JSONObject().put("fltList", list));
    }

    /** Dictionary entries whose code starts with tValue and whose SPN and FMI match those given. */
    private List<JSONObject> lookup(String code, String spn, String fmi) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray d = f.getJSONArray("dictionary");
        for (int i = 0; i < d.length(); i++) {
            JSONObject e = d.getJSONObject(i);
            if (e.getString("fltcode").startsWith(code) && (spn.isEmpty() || e.getString("spn").equals(spn))
                    && (fmi.isEmpty() || e.getString("fmi").equals(fmi))) out.add(e);
        }
        return out;
    }

    private JSONObject fltCode(String accountId, Object d) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject e : lookup(BackendServer.str(d, "tValue"), BackendServer.str(d, "spn"), BackendServer.str(d, "fmi"))) {
            list.put(new JSONObject().put("fltcode", e.getString("fltcode")).put("fltspn", e.getString("spn")).put("fltfmi", e.getString("fmi")));
        }
        return BackendServer.reply(1, list);
    }

    private JSONObject getFltInfo(String accountId, Object d) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject e : lookup(BackendServer.str(d, "fltCode"), BackendServer.str(d, "spn"), BackendServer.str(d, "fmi"))) {
            list.put(new JSONObject().put("fltcode", e.getString("fltcode")).put("fltspn", e.getString("spn"))
                    .put("fltfmi", e.getString("fmi")).put("fltcor", e.getString("color")).put("fltaddr", e.getString("addr"))
                    .put("fltcon", e.getString("con")).put("possiblereson", e.getString("reason"))
                    .put("cleanstep", e.getString("clean")).put("fltrisk", e.getString("risk")));
        }
        return BackendServer.reply(1, list);
    }

    /** model "1" when the dictionary has an analysis for the code (or SPN and FMI). */
    private JSONObject isShowDetails(String accountId, Object d) throws JSONException {
        JSONObject e = entry(BackendServer.str(d, "fltCode"), BackendServer.str(d, "spn"), BackendServer.str(d, "fmi"));
        return BackendServer.reply(1, new JSONObject().put("model", e != null && !e.getString("analysis").isEmpty() ? "1" : "0"));
    }

    /** Faults in the period dtime "yyyy.MM.dd~yyyy.MM.dd" of a vehicle (type "1", vclNum) or a code (type "0", fltCode). */
    private JSONObject msgfltDetail(String accountId, Object d) throws JSONException {
        String[] range = BackendServer.str(d, "dtime").replace('.', '-').split("~");
        List<Object> cus = scope(accountId, null);
        JSONArray list = new JSONArray();
        for (JSONObject x : faults()) {
            JSONObject v = x.getJSONObject("vcl"), e = x.getJSONObject("dict");
            String day = x.getString("time").substring(0, 10);
            boolean match = "1".equals(BackendServer.str(d, "type")) ? v.getString("vclNo").equals(BackendServer.str(d, "vclNum"))
                    : e.getString("fltcode").equals(BackendServer.str(d, "fltCode"));
            if (!match || !cus.contains(v.getString("cusCode")) || range.length < 2 || day.compareTo(range[0]) < 0 || day.compareTo(range[1]) > 0) continue;
            list.put(new JSONObject().put("vclNum", v.getString("vclNo")).put("vclid", v.getString("vclId"))
                    .put("fltCode", e.getString("fltcode")).put("fltcount", String.valueOf(x.getJSONObject("rec").optInt("count", 1)))
                    .put("msgData", x.getString("time")).put("fltState", x.getString("rel").isEmpty() ? "0" : "1")
                    .put("relData", x.getString("rel")).put("fltCont", e.getString("addr"))
                    .put("fltRisk", e.getString("risk")).put("fltColor", color(x)));
        }
        return BackendServer.reply(1, list);
    }

    // ---- pages ----

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<String, String>();
        if (q == null) return m;
        for (String p : q.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(p.substring(0, i).toLowerCase(), p.substring(i + 1).replace("'", ""));
        }
        return m;
    }

    private String analysisPage(String q) throws JSONException {
        Map<String, String> m = query(q);
        JSONObject e = entry(m.get("fltcode"), m.get("spn"), m.get("fmi"));
        return BackendServer.html("故障分析", e == null ? "无此故障码" : e.getString("fltcode") + " " + e.getString("addr") + "\n" + e.getString("analysis"));
    }

    /** Duty cycle of one vehicle: per day of the range, hours worked and idling. */
    private String dutyCyclePage(String q) throws JSONException {
        Map<String, String> m = query(q);
        JSONObject v = vehicle(m.getOrDefault("vclid", ""));
        if (v == null) return BackendServer.html("工况分布", "无此车辆");
        String from = m.getOrDefault("bgntime", "").replace('.', '-'), to = m.getOrDefault("endtime", "").replace('.', '-');
        StringBuilder b = new StringBuilder(v.getString("vclNo") + " " + from + "~" + to);
        JSONArray r = s.records(v);
        for (int i = 0; i < r.length(); i++) {
            JSONObject o = r.getJSONObject(i);
            String day = o.getString("date");
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                b.append("\n").append(day).append(" 工作 ").append(o.get("workTime")).append(" h 怠速 ").append(o.get("idleTime")).append(" h");
            }
        }
        return BackendServer.html("工况分布", b.toString());
    }

    /** The five codes with most alarms in the week of the account's vehicles. */
    private String topFivePage(String q) throws JSONException {
        Map<String, String> m = query(q);
        String[] range = m.getOrDefault("dtime", "").replace('.', '-').split("~");
        List<Object> cus = scope(m.getOrDefault("accountid", ""), null);
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (JSONObject x : faults()) {
            String day = x.getString("time").substring(0, 10);
            if (range.length < 2 || day.compareTo(range[0]) < 0 || day.compareTo(range[1]) > 0
                    || !cus.contains(x.getJSONObject("vcl").getString("cusCode"))) continue;
            counts.merge(x.getJSONObject("dict").getString("fltcode"), x.getJSONObject("rec").optInt("count", 1), Integer::sum);
        }
        StringBuilder b = new StringBuilder("前五故障 " + String.join("~", range));
        counts.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(5)
                .forEach(en -> b.append("\n").append(en.getKey()).append(" ").append(en.getValue()).append(" 次"));
        return BackendServer.html("前五故障", b.toString());
    }

    /** Components per engine type (1 ISG12, 2 ISF2.8, 3 ISF3.8): sensors and actuators with the fault codes that name them. */
    private static final String[][] COMPONENTS = {
        {"1", "101", "冷却液温度传感器", "151"}, {"1", "102", "进气压力传感器", "559"}, {"1", "103", "颗粒捕集器压差传感器", "1921"},
        {"2", "201", "冷却液温度传感器", "151"}, {"2", "202", "控制模块供电", "1117"},
        {"3", "301", "进气压力传感器", "559"}, {"3", "302", "控制模块", "111"}, {"3", "303", "控制模块供电", "1117"}};

    private String componentList(String q) {
        // Each row calls the screen's bridge with "imgUrl_id_type_name".
        String type = query(q).getOrDefault("componenttype", "");
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>元件列表</title></head><body>");
        for (String[] c : COMPONENTS) {
            if (c[0].equals(type)) b.append("<p><a href=\"javascript:AndroidComponentDetail.ComponentDetail('img").append(c[1])
                    .append("_").append(c[1]).append("_").append(c[0]).append("_").append(c[2]).append("')\">").append(c[2]).append("</a></p>");
        }
        return b.append("</body></html>").toString();
    }

    private String componentDetail(String q) throws JSONException {
        Map<String, String> m = query(q);
        for (String[] c : COMPONENTS) {
            if (c[0].equals(m.get("componenttype")) && c[1].equals(m.get("componentid"))) {
                JSONObject e = entry(c[3], null, null);
                return BackendServer.html(c[2], c[2] + "\n相关故障码 " + c[3] + " " + e.getString("addr") + "\n图 " + m.getOrDefault("componentimgurl", ""));
            }
        }
        return BackendServer.html("元件", "无此元件");
    }
}
