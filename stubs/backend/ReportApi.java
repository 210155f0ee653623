/*
 * Stand-in for the app's server, reports part: the week report of a customer, the fuel
 * and mileage rankings, the fuel and urea-to-fuel figures per day and per vehicle, the vehicle
 * detail, follow state and compare-list add, and the chart pages; all computed from the core fleet
 * data and BackendServer.records(vehicle).
 *
 * Periods: weeks run Monday..Sunday, the newest being the last full week; months are the last full
 * calendar months. A period's label is "yyyy.MM.dd~yyyy.MM.dd".
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportApi {
    static final DateTimeFormatter DOT = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    static final int WEEKS = 4, MONTHS = 3, TOP = 5;

    private final BackendServer s;

    private ReportApi(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        ReportApi r = new ReportApi(s);
        s.api.put("autoReport", r::autoReport);
        s.api.put("report", r::report);
        s.api.put("reportMore", r::reportMore);
        s.api.put("vclInfo", r::vclInfo);
        s.api.put("getvcinfo", r::vclInfo);
        s.api.put("isVclAtn", r::isVclAtn);
        // The report screens follow a vehicle with {vclId, type}: hand such calls on to the follow path (atnFtn).
        BackendServer.Api atnFtn = s.api.get("atnFtn");
        if (atnFtn != null) s.api.put("atnFtn", (id, d) -> atnFtn.call(id, r.followRequest(id, d)));
        // The full ranking checks the follow state in the vehicle's file (vclfiles) as isAtn.
        BackendServer.Api files = s.api.get("vclfiles");
        if (files != null) s.api.put("vclfiles", (id, d) -> withIsAtn(files.call(id, d)));
        s.api.put("oilday", (id, d) -> r.perDay(id, d, false));
        s.api.put("ureaOilRateDay", (id, d) -> r.perDay(id, d, true));
        s.api.put("oilVcl", r::oilVcl);
        s.api.put("oilDayVclCon", r::oilDayVclCon);
        s.api.put("ureaOilRateVcl", r::ureaVcl);
        s.api.put("ureaOilRateDayDetail", r::ureaVcl);
        s.pages.put("oildaytubiao", q -> r.chart(q, "每日百公里油耗", false, false));
        s.pages.put("oilcartubiao", q -> r.chart(q, "单车百公里油耗", true, false));
        s.pages.put("ureaOilRateDayChart", q -> r.chart(q, "每日尿素燃油比", false, true));
        s.pages.put("ureaOilRateCarChart", q -> r.chart(q, "单车尿素燃油比", true, true));
    }

    // ---- periods ----

    /** Week k of WEEKS (WEEKS = the last full week): {monday, sunday}. */
    static LocalDate[] week(int k) {
        LocalDate today = LocalDate.now();
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue());
        sunday = sunday.minusWeeks(WEEKS - k);
        return new LocalDate[] {sunday.minusDays(6), sunday};
    }

    /** Month k of MONTHS (MONTHS = the last full month): {first, last day}. */
    static LocalDate[] month(int k) {
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(MONTHS - k + 1);
        return new LocalDate[] {first, first.plusMonths(1).minusDays(1)};
    }

    static String label(LocalDate[] p) {
        return p[0].format(DOT) + "~" + p[1].format(DOT);
    }

    /** "yyyy.MM.dd~yyyy.MM.dd", "yyyy-MM-dd" or one day in either form; null if it isn't a date. */
    static LocalDate[] parse(String dtime) {
        try {
            String[] parts = dtime.replace("'", "").trim().split("~");
            LocalDate b = day(parts[0]), e = parts.length > 1 ? day(parts[1]) : b;
            return new LocalDate[] {b, e};
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static LocalDate day(String s) {
        String[] f = s.trim().split("[.\\-/]");
        return LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
    }

    // ---- scope and sums ----

    /** The account's vehicles, of cusCode when one is given; null when the account is unknown. */
    private List<JSONObject> vehicles(String accountId, String cusCode) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return null;
        List<String> cus = new ArrayList<String>();
        JSONArray c = a.getJSONArray("customers");
        for (int i = 0; i < c.length(); i++) {
            if (cusCode.isEmpty() || cusCode.equals(c.getString(i))) cus.add(c.getString(i));
        }
        return s.vehicles(cus);
    }

    /** The account's vehicle of vclId, given as "V001" or as its number ("1", as the app keeps it). */
    private JSONObject vehicle(String accountId, String vclId) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        return a == null ? null : s.vehicle(a, vclId);
    }

    /** The vehicle's id as the number the app parses ("V001" -> "1"). */
    static String id(JSONObject v) throws JSONException {
        return String.valueOf(BackendServer.number(v));
    }

    /** km, fuel, urea of a vehicle's records within [from, to]. */
    private double[] sum(JSONObject v, LocalDate from, LocalDate to) throws JSONException {
        double[] t = new double[3];
        JSONArray rec = s.records(v);
        for (int i = 0; i < rec.length(); i++) {
            JSONObject r = rec.getJSONObject(i);
            LocalDate d = LocalDate.parse(r.getString("date"));
            if (d.isBefore(from) || d.isAfter(to)) continue;
            t[0] += r.getDouble("km");
            t[1] += r.getDouble("fuel");
            t[2] += r.getDouble("urea");
        }
        return t;
    }

    static double round(double x) {
        return Math.round(x * 10) / 10.0;
    }

    static double per100(double fuel, double km) {
        return km == 0 ? 0 : round(fuel / km * 100);
    }

    static String ratio(double urea, double fuel) {
        return fuel == 0 ? "0%" : round(urea / fuel * 100) + "%";
    }

    // ---- JSON calls ----

    /** A customer's week dttype (1..4, 4 the last full week): vehicles run, L/100km, vehicles below the mean, urea ratio. */
    private JSONObject autoReport(String accountId, Object d) throws JSONException {
        String cusCode = BackendServer.str(d, "cusCode");
        List<JSONObject> vs = vehicles(accountId, cusCode);
        if (vs == null) return BackendServer.reply(107, null);
        if (vs.isEmpty()) return BackendServer.reply(110, null);
        int k = Math.max(1, Math.min(WEEKS, parseInt(BackendServer.str(d, "dttype"), WEEKS)));
        LocalDate[] w = week(k);
        double km = 0, fuel = 0, urea = 0;
        List<Double> each = new ArrayList<Double>();
        for (JSONObject v : vs) {
            double[] t = sum(v, w[0], w[1]);
            if (t[0] == 0) continue;
            km += t[0];
            fuel += t[1];
            urea += t[2];
            each.add(per100(t[1], t[0]));
        }
        double mean = per100(fuel, km);
        int economic = 0;
        for (double x : each) if (x <= mean) economic++;
        return BackendServer.reply(1, new JSONObject().put("dtime", label(w)).put("codeName", customerName(cusCode))
                .put("vcount", each.size()).put("voil", mean).put("veconomic", economic).put("ureaOilRate", ratio(urea, fuel)));
    }

    private String customerName(String cusCode) throws JSONException {
        JSONArray c = s.data.getJSONArray("customers");
        for (int i = 0; i < c.length(); i++) {
            if (c.getJSONObject(i).getString("cusCode").equals(cusCode)) return c.getJSONObject(i).getString("cusName");
        }
        return "";
    }

    /** Ranking rows of a period: TYPE 2 fuel (L/100km, lowest first), 1 mileage (most km first); vehicles that ran. */
    private List<JSONObject> ranking(List<JSONObject> vs, LocalDate[] p, boolean fuel) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : vs) {
            double[] t = sum(v, p[0], p[1]);
            if (t[0] == 0) continue;
            rows.add(new JSONObject().put("vclid", id(v)).put("vclNum", v.getString("vclNo"))
                    .put("runOil", round(t[1])).put("prekmoil", per100(t[1], t[0])).put("tolKm", round(t[0])));
        }
        Comparator<JSONObject> by = fuel ? Comparator.comparingDouble(r -> r.optDouble("prekmoil"))
                : Comparator.comparingDouble((JSONObject r) -> r.optDouble("tolKm")).reversed();
        rows.sort(by);
        return rows;
    }

    private LocalDate[] period(boolean month, int k) {
        return month ? month(k) : week(k);
    }

    /** Top vehicles of each of the last 4 weeks (dateType 1) or 3 months (2); dtime lists the periods, newest last. */
    private JSONObject report(String accountId, Object d) throws JSONException {
        List<JSONObject> vs = vehicles(accountId, "");
        if (vs == null) return BackendServer.reply(107, null);
        boolean month = "2".equals(BackendServer.str(d, "dateType"));
        boolean fuel = !"1".equals(BackendServer.str(d, "TYPE"));
        int n = month ? MONTHS : WEEKS;
        List<String> labels = new ArrayList<String>();
        JSONObject list = new JSONObject();
        for (int k = 1; k <= n; k++) {
            labels.add(label(period(month, k)));
            List<JSONObject> rows = ranking(vs, period(month, k), fuel);
            list.put(String.valueOf(k), new JSONArray(rows.subList(0, Math.min(TOP, rows.size()))));
        }
        return BackendServer.reply(1, new JSONObject().put("dtime", String.join(",", labels)).put("list", list));
    }

    /** The full ranking of period timeType (1 = newest), sort 1 reversed, vclNo a part of the plate. */
    private JSONObject reportMore(String accountId, Object d) throws JSONException {
        List<JSONObject> vs = vehicles(accountId, "");
        if (vs == null) return BackendServer.reply(107, null);
        boolean month = "2".equals(BackendServer.str(d, "dateType"));
        int n = month ? MONTHS : WEEKS;
        int t = Math.max(1, Math.min(n, parseInt(BackendServer.str(d, "timeType"), 1)));
        LocalDate[] p = period(month, n - t + 1);
        List<JSONObject> rows = ranking(vs, p, !"1".equals(BackendServer.str(d, "TYPE")));
        if ("1".equals(BackendServer.str(d, "sort"))) java.util.Collections.reverse(rows);
        String plate = BackendServer.str(d, "vclNo").toUpperCase();
        JSONArray more = new JSONArray();
        for (JSONObject r : rows) if (r.getString("vclNum").toUpperCase().contains(plate)) more.put(r);
        return BackendServer.reply(1, new JSONObject().put("dtime", label(p)).put("more", more));
    }

    /** A vehicle's details for the vehicle dialog. */
    private JSONObject vclInfo(String accountId, Object d) throws JSONException {
        JSONObject v = vehicle(accountId, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        return BackendServer.reply(1, new JSONObject().put("vclno", v.getString("vclNo")).put("vclnum", v.getString("vclNo"))
                .put("facname", v.getString("maker")).put("drivetype", RecordApi.driveForm(v.getString("vclType")))
                .put("vcltype", v.getString("vclType")).put("esntype", v.getString("engine")));
    }

    /** isAtn "1" when the account follows the vehicle, else "0". */
    private JSONObject isVclAtn(String accountId, Object d) throws JSONException {
        JSONObject v = vehicle(accountId, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        JSONArray atn = s.account("accountId", accountId).getJSONArray("atnVcl");
        boolean followed = false;
        for (int i = 0; i < atn.length(); i++) followed |= atn.getString(i).equals(v.getString("vclId"));
        // Asked with a type (fuel, urea and work-log screens), "0" reads as followed; asked without, "1" does.
        boolean typed = BackendServer.get(d, "type") != null;
        return BackendServer.reply(1, new JSONObject().put("isAtn", followed != typed ? "1" : "0"));
    }

    /** {vclId, type} as the report screens send it, in the follow path's own shape {cusvclType "2", cusCode, type}. */
    private Object followRequest(String accountId, Object d) throws JSONException {
        if (BackendServer.get(d, "cusvclType") != null || BackendServer.get(d, "vclId") == null) return d;
        JSONObject v = vehicle(accountId, BackendServer.str(d, "vclId"));
        return new JSONObject().put("cusvclType", "2").put("cusCode", v == null ? "" : v.getString("vclId"))
                .put("type", BackendServer.str(d, "type"));
    }

    /** The vehicle file's follow state (vclatn) also as isAtn. */
    static JSONObject withIsAtn(JSONObject reply) throws JSONException {
        JSONObject data = reply.optJSONObject("data");
        if (data != null && data.has("vclatn") && !data.has("isAtn")) data.put("isAtn", data.getString("vclatn"));
        return reply;
    }

    /** Per day of dtime over the customer's vehicles: fuel {msgtime, perkmoil}, or urea {msgDate, msgDateTime, urea, oil, ureaOilRate}. */
    private JSONObject perDay(String accountId, Object d, boolean urea) throws JSONException {
        List<JSONObject> vs = vehicles(accountId, BackendServer.str(d, "cusCode"));
        if (vs == null) return BackendServer.reply(107, null);
        if (vs.isEmpty()) return BackendServer.reply(110, null);
        LocalDate[] p = parse(BackendServer.str(d, "dtime"));
        if (p == null) return BackendServer.reply(-1, null);
        return BackendServer.reply(1, new JSONArray(days(vs, p, urea)));
    }

    private List<JSONObject> days(List<JSONObject> vs, LocalDate[] p, boolean urea) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (LocalDate day = p[0]; !day.isAfter(p[1]); day = day.plusDays(1)) {
            double[] t = new double[3];
            for (JSONObject v : vs) {
                double[] x = sum(v, day, day);
                for (int i = 0; i < 3; i++) t[i] += x[i];
            }
            String md = day.getMonthValue() + "月" + day.getDayOfMonth() + "号";
            out.add(urea ? new JSONObject().put("msgDate", md).put("msgDateTime", day.format(DOT)).put("urea", round(t[2]))
                    .put("oil", round(t[1])).put("ureaOilRate", ratio(t[2], t[1]))
                    : new JSONObject().put("msgtime", md).put("perkmoil", per100(t[1], t[0])));
        }
        return out;
    }

    /** Per vehicle over dtime: {vclid, vclno, vclnum, runkm, runoil, prekmoil}, lowest L/100km first. */
    private JSONObject oilVcl(String accountId, Object d) throws JSONException {
        List<JSONObject> vs = vehicles(accountId, BackendServer.str(d, "cusCode"));
        if (vs == null) return BackendServer.reply(107, null);
        if (vs.isEmpty()) return BackendServer.reply(110, null);
        LocalDate[] p = parse(BackendServer.str(d, "dtime"));
        if (p == null) return BackendServer.reply(-1, null);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : vs) {
            double[] t = sum(v, p[0], p[1]);
            if (t[0] == 0) continue;
            rows.add(new JSONObject().put("vclid", id(v)).put("vclno", v.getString("vclNo"))
                    .put("vclnum", v.getString("vclNo")).put("runkm", round(t[0])).put("runoil", round(t[1]))
                    .put("prekmoil", per100(t[1], t[0])));
        }
        rows.sort(Comparator.comparingDouble(r -> r.optDouble("prekmoil")));
        return BackendServer.reply(1, new JSONArray(rows));
    }

    /**
     * Fuel detail rows {vclid, vclnum, vmile, voilsum, voil} over dtime (type 1 one day, 2 a period), search a part of the
     * plate; sortparam 1 L/100km, 2 plate, 3 km, 4 litres; sorttype 2 ascending, else descending.
     */
    private JSONObject oilDayVclCon(String accountId, Object d) throws JSONException {
        List<JSONObject> vs = vehicles(accountId, BackendServer.str(d, "cusCode"));
        if (vs == null) return BackendServer.reply(107, null);
        if (vs.isEmpty()) return BackendServer.reply(110, null);
        LocalDate[] p = parse(BackendServer.str(d, "dtime"));
        if (p == null) return BackendServer.reply(-1, null);
        String plate = BackendServer.str(d, "search").toUpperCase();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : vs) {
            double[] t = sum(v, p[0], p[1]);
            if (t[0] == 0 || !v.getString("vclNo").toUpperCase().contains(plate)) continue;
            rows.add(new JSONObject().put("vclid", id(v)).put("vclnum", v.getString("vclNo"))
                    .put("vmile", round(t[0])).put("voilsum", round(t[1])).put("voil", per100(t[1], t[0])));
        }
        String key = sortKey(BackendServer.str(d, "sortparam"));
        Comparator<JSONObject> by = "vclnum".equals(key) ? Comparator.comparing((JSONObject r) -> r.optString(key))
                : Comparator.comparingDouble((JSONObject r) -> r.optDouble(key));
        rows.sort("2".equals(BackendServer.str(d, "sorttype")) ? by : by.reversed());
        return BackendServer.reply(1, new JSONArray(rows));
    }

    private static String sortKey(String sortparam) {
        Map<String, String> keys = new LinkedHashMap<String, String>();
        keys.put("2", "vclnum");
        keys.put("3", "vmile");
        keys.put("4", "voilsum");
        return keys.getOrDefault(sortparam, "voil");
    }

    /** Urea-to-fuel ratio per vehicle over dtime {vclid, vclnum, ureaoilrate, urea, oil}; vclNum a part of the plate; sort "1" highest first. */
    private JSONObject ureaVcl(String accountId, Object d) throws JSONException {
        List<JSONObject> vs = vehicles(accountId, BackendServer.str(d, "cusCode"));
        if (vs == null) return BackendServer.reply(107, null);
        if (vs.isEmpty()) return BackendServer.reply(110, null);
        LocalDate[] p = parse(BackendServer.str(d, "dtime"));
        if (p == null) return BackendServer.reply(-1, null);
        String plate = BackendServer.str(d, "vclNum").toUpperCase();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : vs) {
            double[] t = sum(v, p[0], p[1]);
            if (t[1] == 0 || !v.getString("vclNo").toUpperCase().contains(plate)) continue;
            rows.add(new JSONObject().put("vclid", id(v)).put("vclnum", v.getString("vclNo"))
                    .put("urea", round(t[2])).put("oil", round(t[1])).put("ureaoilrate", ratio(t[2], t[1]))
                    .put("rate", t[2] / t[1]));
        }
        Comparator<JSONObject> by = Comparator.comparingDouble(r -> r.optDouble("rate"));
        rows.sort("1".equals(BackendServer.str(d, "sort")) ? by.reversed() : by);
        for (JSONObject r : rows) r.remove("rate");
        return BackendServer.reply(1, new JSONArray(rows));
    }

    // ---- chart pages: a table of the figures the chart would plot ----

    private String chart(String query, String title, boolean perVehicle, boolean urea) throws JSONException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        for (String kv : (query == null ? "" : query).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq).toLowerCase(), java.net.URLDecoder.decode(kv.substring(eq + 1),
                    java.nio.charset.StandardCharsets.UTF_8).replace("'", ""));
        }
        JSONObject d = new JSONObject().put("dtime", q.getOrDefault("dtime", "")).put("cusCode", q.getOrDefault("cuscode", ""));
        String accountId = q.getOrDefault("accountid", "");
        JSONObject r = perVehicle ? (urea ? ureaVcl(accountId, d) : oilVcl(accountId, d)) : perDay(accountId, d, urea);
        StringBuilder b = new StringBuilder(title + " " + d.getString("dtime"));
        JSONArray rows = r.optJSONArray("data");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject x = rows.getJSONObject(i);
            String name = perVehicle ? x.getString("vclnum") : urea ? x.getString("msgDate") : x.getString("msgtime");
            b.append('\n').append(name).append(": ").append(urea ? x.getString(perVehicle ? "ureaoilrate" : "ureaOilRate")
                    : x.get(perVehicle ? "prekmoil" : "perkmoil") + " L/100km");
        }
        return BackendServer.html(title, b.toString());
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
