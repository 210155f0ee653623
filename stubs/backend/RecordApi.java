/*
 * Stand-in for the fleet service's vehicle-record paths (part of the app's server, which can't be
 * had): a vehicle's file and totals (vclfiles), its ECM values (vclFollowInfo), its work log
 * (vclLogbook, moreVclLogbook) and the work-log chart page (tubiao); and, to one vehicle's current faults (fltCurList, FaultApi's
 * path), what the older current-faults screen reads besides them. Everything is computed from the core data in fleet.json and
 * BackendServer.records(vehicle); the parts the core data lacks (users, drive, transmission, axle,
 * tyres, ECM values) are derived from the vehicle deterministically.
 */
package backend;

import java.time.LocalDate;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static backend.BackendServer.number;

final class RecordApi {
    /** Days in the work log; the history (moreVclLogbook) goes back LOG_MORE_DAYS. */
    static final int LOG_DAYS = 7, LOG_MORE_DAYS = 31;

    private final BackendServer s;

    private RecordApi(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        RecordApi r = new RecordApi(s);
        s.api.put("vclfiles", r::vclfiles);
        s.api.put("vclFollowInfo", r::vclFollowInfo);
        s.api.put("vclLogbook", (id, d) -> r.logbook(id, d, LOG_DAYS));
        s.api.put("moreVclLogbook", (id, d) -> r.logbook(id, d, LOG_MORE_DAYS));
        s.pages.put("tubiao", r::chart);
        BackendServer.Api faults = s.api.get("fltCurList");
        s.api.put("fltCurList", (id, d) -> r.fltCurList(faults, id, d));
    }

    /**
     * One vehicle's current faults as the handler registered before this one (FaultApi's) answers
     * them, or none when there is no such handler; with the vehicle's id, position and hotlines
     * (its maker's service line, its customer's phone), and each fault's place.
     */
    private JSONObject fltCurList(BackendServer.Api faults, String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONObject v = s.vehicle(a, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        JSONObject out = faults != null ? faults.call(accountId, d) : BackendServer.reply(1, new JSONObject()
                .put("vclnum", v.getString("vclNo")).put("fltlist", new JSONArray()));
        JSONObject data = out.optJSONObject("data");
        if (data == null) return out;
        JSONObject c = customer(v.getString("cusCode"));
        data.put("vclid", number(v)).put("lat", v.getDouble("lat")).put("lng", v.getDouble("lng"))
                .put("hosName", v.getString("maker")).put("hosCode", v.getString("maker").hashCode() & 0xffff)
                .put("hostel", "400-" + (6000000 + Math.abs(v.getString("maker").hashCode()) % 1000000))
                .put("cumtel", c == null ? "" : c.getString("phone"));
        if (c != null && !data.has("orgname")) data.put("orgname", c.getString("cusName"));
        JSONArray list = data.optJSONArray("fltlist");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject f = list.getJSONObject(i);
            if (!f.has("fltaddr")) f.put("fltaddr", f.optString("fltcont"));
        }
        return out;
    }

    /** The vehicle's file: totals since it was bought, totals over the recorded days, parts, users, follow state. */
    private JSONObject vclfiles(String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONObject v = s.vehicle(a, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        JSONArray recs = s.records(v);
        double km = 0, fuel = 0;
        for (int i = 0; i < recs.length(); i++) {
            km += recs.getJSONObject(i).getDouble("km");
            fuel += recs.getJSONObject(i).getDouble("fuel");
        }
        double rate = km == 0 ? 0 : fuel / km;
        JSONObject c = customer(v.getString("cusCode"));
        String type = v.getString("vclType"), engine = v.getString("engine");
        boolean big = engine.startsWith("ISG");
        return BackendServer.reply(1, new JSONObject()
                .put("vclid", number(v)).put("vclnum", v.getString("vclNo")).put("facname", v.getString("maker"))
                .put("vcltype", type)
                .put("totalkm", v.getInt("totalKm")).put("totaloil", Math.round(v.getInt("totalKm") * rate))
                .put("totalwork", v.getInt("totalKm") / 55)
                .put("tolkm", Math.round(km)).put("toloil", Math.round(fuel))
                .put("tolperkmoil", round1(rate * 100))
                .put("vclusers", c == null ? "" : c.getString("cusName")).put("userphone", c == null ? "" : c.getString("phone"))
                .put("drivetype", driveForm(type))
                .put("esnnum", v.getString("esn")).put("esntype", engine)
                .put("transmission", big ? "12挡手动" : engine.equals("ISF3.8") ? "8挡手动" : "6挡手动")
                .put("rearaxle", big ? "双联驱动桥 速比3.7" : "单级驱动桥 速比4.44")
                .put("tires", big ? "12R22.5" : "9.00R20")
                .put("vclatn", a.getJSONArray("atnVcl").toString().contains("\"" + v.getString("vclId") + "\"") ? "1" : "0"));
    }

    /** ECM values in three groups: software, engine and vehicle, engine features. */
    private JSONObject vclFollowInfo(String accountId, Object d) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONObject v = s.vehicle(a, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        Random r = new Random(v.getString("esn").hashCode());
        String engine = v.getString("engine");
        boolean big = engine.startsWith("ISG");
        return BackendServer.reply(1, new JSONObject()
                .put("calTime", v.getString("buyDate")).put("calCode", (big ? "G" : "F") + v.getString("esn").substring(3))
                .put("ecmName", big ? "CM2880" : "CM2220").put("ecmptNum", (big ? "5293" : "4994") + (100 + r.nextInt(900)))
                .put("ecmSrNum", "E" + v.getString("esn")).put("nominalSoft", "0" + (6 + r.nextInt(3)) + ".10." + (10 + r.nextInt(80)))
                .put("softBuildId", "B" + (1000 + r.nextInt(9000)))
                .put("egModel", engine).put("egSrNum", v.getString("esn"))
                .put("oemVeMd", v.getString("maker") + v.getString("vclType")).put("vclVinCode", v.getString("chassis"))
                .put("thredStatus", onOff(r)).put("curiseOnOrOff", onOff(r)).put("ebpStatus", onOff(r))
                .put("ebpMaxSp", (80 + 5 * r.nextInt(5)) + "km/h").put("vclSp", (89 + r.nextInt(12)) + "km/h")
                .put("vclLoPt", onOff(r)).put("vclSpCon", onOff(r)).put("vclIdle", (600 + 50 * r.nextInt(4)) + "rpm"));
    }

    /** The last days of the vehicle's daily records, newest first. */
    private JSONObject logbook(String accountId, Object d, int days) throws JSONException {
        JSONObject a = s.account("accountId", accountId);
        if (a == null) return BackendServer.reply(107, null);
        JSONObject v = s.vehicle(a, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        JSONArray recs = s.records(v), out = new JSONArray();
        LocalDate from = LocalDate.now().minusDays(days - 1);
        for (int i = recs.length() - 1; i >= 0; i--) {
            JSONObject rec = recs.getJSONObject(i);
            if (LocalDate.parse(rec.getString("date")).isBefore(from)) break;
            double km = rec.getDouble("km"), fuel = rec.getDouble("fuel"), urea = rec.getDouble("urea");
            out.put(new JSONObject().put("workDate", rec.getString("date").replace('-', '.'))
                    .put("runKm", round1(km)).put("runOil", round1(fuel))
                    .put("perKmOil", km == 0 ? "--" : String.valueOf(round1(fuel * 100 / km)))
                    .put("iUrea", round1(urea)).put("ureaOils", fuel == 0 ? "--" : String.valueOf(round1(urea * 100 / fuel))));
        }
        return BackendServer.reply(1, out);
    }

    /** Chart page: a table of the last days' km and fuel per 100 km of the vehicle (query vclid, accountid). */
    private String chart(String query) throws JSONException {
        String vclid = "", accountid = "";
        for (String p : (query == null ? "" : query).split("&")) {
            String[] kv = p.split("=", 2);
            if (kv.length == 2 && kv[0].equalsIgnoreCase("vclid")) vclid = kv[1];
            if (kv.length == 2 && kv[0].equalsIgnoreCase("accountid")) accountid = kv[1];
        }
        JSONObject a = s.account("accountId", accountid);
        JSONObject v = a == null ? null : s.vehicle(a, vclid);
        if (v == null) return BackendServer.html("工作日志", "暂无数据");
        JSONArray rows = logbook(accountid, new JSONObject().put("vclId", vclid), LOG_DAYS).getJSONArray("data");
        StringBuilder b = new StringBuilder(v.getString("vclNo")).append("\n日期 里程(km) 百公里油耗(L)");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            b.append('\n').append(row.getString("workDate")).append(' ').append(row.get("runKm")).append(' ').append(row.get("perKmOil"));
        }
        return BackendServer.html("工作日志", b.toString());
    }

    // ---- helpers ----

    /** The drive form of a vehicle type. */
    static String driveForm(String type) {
        return "牵引车".equals(type) ? "6×4" : "自卸车".equals(type) ? "8×4" : "4×2";
    }

    private JSONObject customer(String code) throws JSONException {
        JSONArray customers = s.data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString("cusCode").equals(code)) return customers.getJSONObject(i);
        }
        return null;
    }

    private static String onOff(Random r) {
        return r.nextBoolean() ? "开启" : "关闭";
    }

    private static double round1(double x) {
        return Math.round(x * 10) / 10.0;
    }
}
