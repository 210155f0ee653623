/*
 * Stand-in for the fleet service's map paths (part of the app's server, which can't be had):
 * vehicle positions (vclMapList), a vehicle's customer (vclAffiliation), service stations near a
 * vehicle or a point (svSta, stations in stations.json), a vehicle's track in a period
 * (trackQuery, generated from the vehicle and its daily records). The app sends and reads vehicle
 * ids as numbers: the digits of fleet.json's vclId.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class MapApi {
    /** Stations farther than this from the vehicle or point are not listed. */
    static final double STATION_RADIUS_KM = 50;
    /** A track may span two calendar days at most (the app's own limit). */
    static final int TRACK_MAX_DAYS = 2;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer s;
    private final JSONArray stations;

    private MapApi(BackendServer s) {
        this.s = s;
        try (InputStream in = MapApi.class.getResourceAsStream("/backend/stations.json")) {
            stations = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stations.json", e);
        }
    }

    static void register(BackendServer s) {
        MapApi m = new MapApi(s);
        s.api.put("vclMapList", m::vclMapList);
        s.api.put("vclAffiliation", m::vclAffiliation);
        s.api.put("svSta", m::svSta);
        s.api.put("trackQuery", m::trackQuery);
    }

    /** keySta "1" running, "0" stopped, "2" or "" both; vclId "" all the account's vehicles (or the customer's, cusType "1"). */
    private JSONObject vclMapList(String accountId, Object d) throws JSONException {
        List<JSONObject> scope = scope(accountId, d);
        if (scope == null) return BackendServer.reply(110, null);
        String keySta = BackendServer.str(d, "keySta"), vclId = BackendServer.str(d, "vclId");
        JSONArray out = new JSONArray();
        for (JSONObject v : scope) {
            if (!vclId.isEmpty() && number(v) != number(vclId)) continue;
            if ((keySta.equals("1") || keySta.equals("0")) && !keySta.equals(keySta(v))) continue;
            out.put(new JSONObject().put("vclId", number(v)).put("vclNum", v.getString("vclNo"))
                    .put("lat", v.getDouble("lat")).put("lng", v.getDouble("lng")).put("keySta", keySta(v))
                    .put("posTime", v.getString("postime")).put("vclSpd", v.getInt("speed"))
                    .put("vclDrct", v.getInt("direction")));
        }
        return BackendServer.reply(1, out);
    }

    private JSONObject vclAffiliation(String accountId, Object d) throws JSONException {
        JSONObject v = vehicle(accountId, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        return BackendServer.reply(1, new JSONObject().put("vclCus", customer(v.getString("cusCode")).getString("cusName")));
    }

    /**
     * With lat/lng (the older screen): the stations near that point, nearest first. Without: the
     * vehicle's position with the stations near it in serList.
     */
    private JSONObject svSta(String accountId, Object d) throws JSONException {
        JSONObject v = vehicle(accountId, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        String lat = BackendServer.str(d, "lat"), lng = BackendServer.str(d, "lng");
        if (!lat.isEmpty() && !lng.isEmpty()) {
            return BackendServer.reply(1, near(Double.parseDouble(lat), Double.parseDouble(lng)));
        }
        return BackendServer.reply(1, new JSONObject().put("vclId", number(v))
                .put("vclNum", v.getString("vclNo")).put("vclnum", v.getString("vclNo"))
                .put("vclLat", v.getDouble("lat")).put("vclLng", v.getDouble("lng")).put("keySta", keySta(v))
                .put("vclDrct", v.getInt("direction")).put("vclSpd", v.getInt("speed"))
                .put("posTime", v.getString("postime")).put("serList", near(v.getDouble("lat"), v.getDouble("lng"))));
    }

    /**
     * The vehicle's positions between bgnTime and endTime, one list per day that it reported
     * (it has a daily record): every 10 minutes from 08:00 to 18:00 (or now), at a pace and with a
     * heading turning at random from a seed of the vehicle and the day. 107 for a reversed period
     * or one over TRACK_MAX_DAYS calendar days.
     */
    private JSONObject trackQuery(String accountId, Object d) throws JSONException {
        JSONObject v = vehicle(accountId, BackendServer.str(d, "vclId"));
        if (v == null) return BackendServer.reply(110, null);
        LocalDateTime bgn, end;
        try {
            bgn = LocalDateTime.parse(BackendServer.str(d, "bgnTime"), TIME);
            end = LocalDateTime.parse(BackendServer.str(d, "endTime"), TIME);
        } catch (RuntimeException e) {
            return BackendServer.reply(107, null);
        }
        if (end.isBefore(bgn) || end.toLocalDate().toEpochDay() - bgn.toLocalDate().toEpochDay() >= TRACK_MAX_DAYS) {
            return BackendServer.reply(107, null);
        }
        LocalDateTime now = LocalDateTime.now();
        JSONArray records = s.records(v), out = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            LocalDate day = LocalDate.parse(r.getString("date"));
            if (day.isBefore(bgn.toLocalDate()) || day.isAfter(end.toLocalDate())) continue;
            Random rnd = new Random((v.getString("vclId") + day).hashCode());
            int steps = 60; // 08:00-18:00 every 10 minutes
            double stepKm = 3 + rnd.nextDouble() * 5, heading = rnd.nextInt(360);
            double lat = v.getDouble("lat") + (rnd.nextDouble() - 0.5) * 0.2, lng = v.getDouble("lng") + (rnd.nextDouble() - 0.5) * 0.2;
            JSONArray seg = new JSONArray();
            for (int k = 0; k <= steps; k++) {
                LocalDateTime t = day.atTime(8, 0).plusMinutes(10L * k);
                if (t.isAfter(now)) break;
                if (!t.isBefore(bgn) && !t.isAfter(end)) {
                    seg.put(new JSONObject().put("lat", round(lat)).put("lng", round(lng)).put("time", t.format(TIME)));
                }
                heading += rnd.nextInt(61) - 30;
                lat += stepKm / 111 * Math.cos(Math.toRadians(heading));
                lng += stepKm / (111 * Math.cos(Math.toRadians(lat))) * Math.sin(Math.toRadians(heading));
            }
            if (seg.length() > 0) out.put(seg);
        }
        return BackendServer.reply(1, out);
    }

    // ---- helpers ----

    /** Stations within STATION_RADIUS_KM of the point, nearest first. */
    private JSONArray near(double lat, double lng) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < stations.length(); i++) {
            JSONObject st = stations.getJSONObject(i);
            if (km(lat, lng, st) <= STATION_RADIUS_KM) list.add(st);
        }
        list.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        return new JSONArray(list);
    }

    private static double km(double lat, double lng, JSONObject st) {
        double dLat = Math.toRadians(st.optDouble("lat") - lat), dLng = Math.toRadians(st.optDouble("lng") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(st.optDouble("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The account's vehicles: all its customers' (cusType "2" or no cusCode) or the one customer's, if the account holds it; null for an unknown account. */
    private List<JSONObject> scope(String accountId, Object d) throws JSONException {
        JSONObject account = s.account("accountId", accountId);
        if (account == null) return null;
        JSONArray customers = account.getJSONArray("customers");
        String cusCode = BackendServer.str(d, "cusCode");
        boolean one = BackendServer.str(d, "cusType").equals("1") && !cusCode.isEmpty();
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray vehicles = s.data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject v = vehicles.getJSONObject(i);
            String c = v.getString("cusCode");
            boolean held = false;
            for (int k = 0; k < customers.length(); k++) held |= customers.getString(k).equals(c);
            if (held && (!one || c.equals(cusCode))) out.add(v);
        }
        return out;
    }

    /** The account's vehicle with that id (number or "V001"), or null. */
    private JSONObject vehicle(String accountId, String vclId) throws JSONException {
        List<JSONObject> scope = scope(accountId, null);
        if (scope == null || vclId.isEmpty()) return null;
        for (JSONObject v : scope) if (number(v) == number(vclId)) return v;
        return null;
    }

    private JSONObject customer(String cusCode) throws JSONException {
        JSONArray customers = s.data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString("cusCode").equals(cusCode)) return customers.getJSONObject(i);
        }
        return null;
    }

    /** Key on ("1") for a running vehicle, off ("0") for a stopped or offline one. */
    private static String keySta(JSONObject v) {
        return v.optInt("keyState") == 1 ? "1" : "0";
    }

    private static int number(JSONObject v) throws JSONException {
        return number(v.getString("vclId"));
    }

    private static int number(String id) {
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }

    private static double round(double x) {
        return Math.round(x * 1e6) / 1e6;
    }
}
