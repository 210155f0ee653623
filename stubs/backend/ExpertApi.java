/*
 * Stand-in for the fleet service's expert-compare paths (part of the app's server, which can't be
 * had): the account's compare list (getzhuanjiainfo: type 1 list, 3 delete one, 4 clear;
 * addzhuanjiainfo: type 2 add, at most MAX_ROWS), the compare figures of vehicles over periods
 * (getcompairdata), vehicles like a given one over a period (AutoSeVcl) and the gear-speed,
 * altitude and throttle chart pages (compareList, altitudechart1, dodgy1: plain HTML tables).
 * Figures are sums over BackendServer.records(vehicle); the lists start from /backend/expert.json
 * (rows as days back from today) and are kept, changing, in server.data "compareLists".
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static backend.BackendServer.number;

final class ExpertApi {
    /** Most rows an account's compare list holds. */
    static final int MAX_ROWS = 20;

    private final BackendServer s;
    /** server.data "compareLists": accountId -> rows {vclId (as in fleet.json), beTime, endTime (yyyy-MM-dd)} */
    private final JSONObject lists = new JSONObject();

    private ExpertApi(BackendServer s) throws JSONException {
        this.s = s;
        s.data.put("compareLists", lists);
        JSONArray seed;
        try (InputStream in = ExpertApi.class.getResourceAsStream("/backend/expert.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("compareLists");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LocalDate today = LocalDate.now();
        for (int i = 0; i < seed.length(); i++) {
            JSONObject r = seed.getJSONObject(i);
            list(r.getString("accountId")).put(new JSONObject().put("vclId", r.getString("vclId"))
                    .put("beTime", today.minusDays(r.getInt("from")).toString()).put("endTime", today.minusDays(r.getInt("to")).toString()));
        }
    }

    static void register(BackendServer s) {
        ExpertApi e;
        try {
            e = new ExpertApi(s);
        } catch (JSONException x) {
            throw new IllegalStateException(x);
        }
        s.api.put("getzhuanjiainfo", e::compareList);
        s.api.put("addzhuanjiainfo", e::add);
        s.api.put("getcompairdata", e::compare);
        s.api.put("AutoSeVcl", e::alike);
        s.pages.put("compareList", e::speedChart);
        s.pages.put("altitudechart1", e::altitudeChart);
        s.pages.put("dodgy1", e::throttleChart);
    }

    /** The account's compare list (type 1; vclid in lower case, as CompareChangeActivity reads it raw), less one row (type 3, by vehicle and period), or emptied (type 4). */
    private JSONObject compareList(String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONArray rows = list(accountId);
        String type = BackendServer.str(d, "type");
        if ("3".equals(type)) {
            int i = find(a, rows, d);
            if (i < 0) return BackendServer.reply(105, null);
            rows.remove(i);
            return BackendServer.reply(1, null);
        }
        if ("4".equals(type)) {
            lists.put(accountId, new JSONArray());
            return BackendServer.reply(1, null);
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i), v = vehicle(a, r.getString("vclId"));
            double[] f = sums(v, r.getString("beTime"), r.getString("endTime"));
            out.put(new JSONObject().put("vclid", number(v)).put("vclNum", v.getString("vclNo"))
                    .put("beTime", r.getString("beTime")).put("endTime", r.getString("endTime"))
                    .put("perKmOil", f[0] == 0 ? 0 : round1(f[1] * 100 / f[0])).put("toRunTime", round1(f[3])));
        }
        return BackendServer.reply(1, out);
    }

    /** Adds a vehicle and period (type 2) to the account's list; 125 when it is full. */
    private JSONObject add(String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONObject v = vehicle(a, BackendServer.str(d, "vclId"));
        String be = day(BackendServer.str(d, "beTime")), end = day(BackendServer.str(d, "endTime"));
        if (v == null) return BackendServer.reply(110, null);
        if (be.isEmpty() || end.isEmpty() || end.compareTo(be) < 0) return BackendServer.reply(107, null);
        JSONArray rows = list(accountId);
        if (find(a, rows, d) >= 0) return BackendServer.reply(1, null);
        if (rows.length() >= MAX_ROWS) return BackendServer.reply(125, null);
        rows.put(new JSONObject().put("vclId", v.getString("vclId")).put("beTime", be).put("endTime", end));
        return BackendServer.reply(1, null);
    }

    /** data: a list of {vclId, beTime, endTime}; one row of figures per entry, in order. */
    private JSONObject compare(String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONArray list = d instanceof JSONArray ? (JSONArray) d : new JSONArray(), out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i), v = vehicle(a, BackendServer.str(e, "vclId"));
            if (v == null) return BackendServer.reply(110, null);
            out.put(figures(v, day(BackendServer.str(e, "beTime")), day(BackendServer.str(e, "endTime"))));
        }
        return BackendServer.reply(1, out);
    }

    /** Other vehicles of the account's customers of the same type as vclId, over bgnTime..endTime, nearest in km first. */
    private JSONObject alike(String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONObject v = vehicle(a, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        String be = day(BackendServer.str(d, "bgnTime")), end = day(BackendServer.str(d, "endTime"));
        double km = sums(v, be, end)[0];
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray vehicles = s.data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject o = vehicles.getJSONObject(i);
            if (o == v || !o.getString("vclType").equals(v.getString("vclType")) || vehicle(a, o.getString("vclId")) == null) continue;
            double[] f = sums(o, be, end);
            rows.add(new JSONObject().put("vclid", number(o)).put("vclnum", o.getString("vclNo"))
                    .put("msgtime", be.equals(end) ? be : be + "~" + end).put("runkm", round1(f[0])).put("runoil", round1(f[1]))
                    .put("prekmoil", f[0] == 0 ? 0 : round1(f[1] * 100 / f[0])).put("gap", Math.abs(f[0] - km)));
        }
        rows.sort((x, y) -> Double.compare(x.optDouble("gap"), y.optDouble("gap")));
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            r.remove("gap");
            out.put(r);
        }
        return BackendServer.reply(1, out);
    }

    /** Gear-speed chart: a day's average and top speed and its share of time per gear band (dtime='a~b', vclId, accountId). */
    private String speedChart(String query) throws JSONException {
        String[] t = arg(query, "dtime").split("~");
        JSONObject v = chartVehicle(query, arg(query, "vclId"));
        if (v == null || t.length < 2) return BackendServer.html("档位车速", "暂无数据");
        StringBuilder b = table(v.getString("vclNo") + " 档位车速", "日期", "平均车速(km/h)", "最高车速(km/h)", "高档(%)", "中档(%)", "低档(%)");
        for (JSONObject r : days(v, day(t[0]), day(t[1]))) {
            int avg = r.getInt("avgSpeed"), hi = Math.min(95, avg + 20);
            row(b, r.getString("date"), avg, r.getInt("maxSpeed"), avg == 0 ? 0 : hi, avg == 0 ? 0 : (100 - hi) * 2 / 3, avg == 0 ? 0 : 100 - hi - (100 - hi) * 2 / 3);
        }
        return b.append("</table></body></html>").toString();
    }

    /** Altitude chart: each day's lowest and highest altitude of vehicle 1 and 2 (vclid1, bgntime1, endtime1, ...2). */
    private String altitudeChart(String query) throws JSONException {
        StringBuilder b = table("海拔", "车辆", "日期", "最低海拔(m)", "最高海拔(m)");
        for (String n : new String[] {"1", "2"}) {
            JSONObject v = chartVehicle(query, arg(query, "vclid" + n));
            if (v == null) continue;
            int base = (int) Math.round(Math.abs(v.getDouble("lat") - 31) * 6);
            for (JSONObject r : days(v, day(arg(query, "bgntime" + n)), day(arg(query, "endtime" + n)))) {
                Random x = new Random((v.getString("vclId") + r.getString("date")).hashCode());
                int low = base + x.nextInt(20);
                row(b, v.getString("vclNo"), r.getString("date"), low, low + (int) (r.getDouble("km") / 10) + x.nextInt(30));
            }
        }
        return b.append("</table></body></html>").toString();
    }

    /** Throttle chart: share of driving time per throttle band of vehicle 1 and 2 over their periods. */
    private String throttleChart(String query) throws JSONException {
        StringBuilder b = table("油门", "车辆", "时间", "0-30%(%)", "30-70%(%)", "70-100%(%)");
        for (String n : new String[] {"1", "2"}) {
            JSONObject v = chartVehicle(query, arg(query, "vclid" + n));
            if (v == null) continue;
            String be = day(arg(query, "bgntime" + n)), end = day(arg(query, "endtime" + n));
            double[] f = sums(v, be, end);
            int full = f[0] == 0 ? 0 : (int) Math.min(60, Math.round(f[1] * 100 / f[0])), mid = f[0] == 0 ? 0 : (100 - full) / 2;
            row(b, v.getString("vclNo"), be + "~" + end, f[0] == 0 ? 0 : 100 - full - mid, mid, full);
        }
        return b.append("</table></body></html>").toString();
    }

    // ---- helpers ----

    private JSONArray list(String accountId) throws JSONException {
        if (!lists.has(accountId)) lists.put(accountId, new JSONArray());
        return lists.getJSONArray(accountId);
    }

    /** Index of the row naming d's vehicle and period, or -1. */
    private int find(JSONObject account, JSONArray rows, Object d) throws JSONException {
        JSONObject v = vehicle(account, BackendServer.str(d, "vclId"));
        String be = day(BackendServer.str(d, "beTime")), end = day(BackendServer.str(d, "endTime"));
        for (int i = 0; v != null && i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.getString("vclId").equals(v.getString("vclId")) && r.getString("beTime").equals(be) && r.getString("endTime").equals(end)) return i;
        }
        return -1;
    }

    /** km, fuel, urea, work hours, idle hours and days with records of v over be..end. */
    private double[] sums(JSONObject v, String be, String end) throws JSONException {
        double[] f = new double[6];
        for (JSONObject r : days(v, be, end)) {
            f[0] += r.getDouble("km");
            f[1] += r.getDouble("fuel");
            f[2] += r.getDouble("urea");
            f[3] += r.getDouble("workTime");
            f[4] += r.getDouble("idleTime");
            f[5]++;
        }
        return f;
    }

    private List<JSONObject> days(JSONObject v, String be, String end) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray recs = s.records(v);
        for (int i = 0; i < recs.length(); i++) {
            JSONObject r = recs.getJSONObject(i);
            if (r.getString("date").compareTo(be) >= 0 && r.getString("date").compareTo(end) <= 0) out.add(r);
        }
        return out;
    }

    /** The compare figures the result screen shows: sums over the period, driving shares seeded by vehicle and period. */
    private JSONObject figures(JSONObject v, String be, String end) throws JSONException {
        double[] f = sums(v, be, end);
        double km = f[0], fuel = f[1], per100 = km / 100;
        Random r = new Random((v.getString("vclId") + be + end).hashCode());
        int[] area = shares(r, 7, km), load = shares(r, 4, km);
        return new JSONObject().put("vclId", number(v)).put("vclNum", v.getString("vclNo")).put("beTime", be).put("endTime", end)
                .put("toRunTime", round1(f[3])).put("issetdh", "1")
                .put("runOil", round1(fuel)).put("runKm", round1(km)).put("perKmOil", km == 0 ? 0 : round1(fuel * 100 / km))
                .put("toUrea", round1(f[2])).put("ureaOilRate", fuel == 0 ? 0 : round1(f[2] * 100 / fuel))
                .put("overKmTi", Math.round(per100 * r.nextInt(4))).put("fullKmTi", Math.round(per100 * r.nextInt(6)))
                .put("gestKmTi", Math.round(per100 * r.nextInt(5))).put("mastKmTi", Math.round(per100 * r.nextInt(3)))
                .put("ecoArea", area[0]).put("bestEcoArea", area[1]).put("loHiArea", area[2]).put("hiLoArea", area[3])
                .put("overSpArea", area[4]).put("idleArea", area[5]).put("loNuArea", area[6] / 2).put("hiNuArea", area[6] - area[6] / 2)
                .put("nullLoad", load[0]).put("actLoad", load[1]).put("fullLoad", load[2]).put("overLoad", load[3])
                .put("tolLoad", load[1] + load[2] + load[3]).put("isGreadArea", km == 0 ? 0 : r.nextInt(8))
                .put("idleoil", round1(f[4] * 2.5)).put("worktime", round1(f[3])).put("avgspeed", f[3] == 0 ? 0 : round1(km / f[3]));
    }

    /** n whole percentages adding up to 100 (all 0 without km). */
    private static int[] shares(Random r, int n, double km) {
        int[] out = new int[n];
        if (km == 0) return out;
        int left = 100;
        for (int i = 0; i < n - 1; i++) left -= out[i] = r.nextInt(left / 2 + 1);
        out[n - 1] = left;
        return out;
    }

    /**
     * The vehicle in the account's customers that id names: its vclId ("V001") or the number the
     * app keeps (1); null if none.
     */
    private JSONObject vehicle(JSONObject account, String id) throws JSONException {
        if (account == null) return null;
        String cus = account.getJSONArray("customers").toString();
        JSONArray vehicles = s.data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject v = vehicles.getJSONObject(i);
            if (cus.contains("\"" + v.getString("cusCode") + "\"")
                    && (v.getString("vclId").equals(id) || String.valueOf(number(v)).equals(id))) return v;
        }
        return null;
    }

    /** The chart's vehicle: in the account's customers when the query names the account, else in the fleet. */
    private JSONObject chartVehicle(String query, String id) throws JSONException {
        JSONObject a = s.account("accountId", arg(query, "accountId"));
        if (a != null) return vehicle(a, id);
        JSONArray vehicles = s.data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject v = vehicles.getJSONObject(i);
            if (v.getString("vclId").equals(id) || String.valueOf(number(v)).equals(id)) return v;
        }
        return null;
    }

    /** yyyy-MM-dd from yyyy-MM-dd or yyyy.MM.dd. */
    private static String day(String s) {
        return s.trim().replace('.', '-');
    }

    /** A query value, its key matched case-insensitively and the single quotes the app puts round it dropped. */
    private static String arg(String query, String key) {
        for (String p : (query == null ? "" : query).split("&")) {
            String[] kv = p.split("=", 2);
            if (kv.length == 2 && kv[0].equalsIgnoreCase(key)) return kv[1].replace("'", "").trim();
        }
        return "";
    }

    private static StringBuilder table(String title, String... head) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(BackendServer.escape(title)).append("</title></head><body><table><tr>");
        for (String h : head) b.append("<th>").append(BackendServer.escape(h)).append("</th>");
        return b.append("</tr>");
    }

    private static void row(StringBuilder b, Object... cells) {
        b.append("<tr>");
        for (Object c : cells) b.append("<td>").append(BackendServer.escape(String.valueOf(c))).append("</td>");
        b.append("</tr>");
    }

    private static double round1(double x) {
        return Math.round(x * 10) / 10.0;
    }
}
