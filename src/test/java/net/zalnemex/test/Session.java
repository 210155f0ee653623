package net.zalnemex.test;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A logged-in state, stored as LoginActivity.afterLoginAction stores it, from the stand-in's account. */
public final class Session {
    public static JSONObject logIn(BackendServer server, String accountName) throws JSONException {
        JSONArray accounts = server.data.getJSONArray("accounts");
        JSONObject a = null;
        for (int i = 0; i < accounts.length(); i++) {
            // accountName must name an account in the data. If several accounts share the name,
            // the last one is used, because the loop does not stop at a match.
            if (accounts.getJSONObject(i).getString("account").equals(accountName)) a = accounts.getJSONObject(i);
        }
        JSONObject op = a.getJSONObject("oprtCode");
        Context app = RuntimeEnvironment.getApplication();
        ISystemConfig c = SystemConfigFactory.getInstance(app).getSystemConfig();
        Map<String, Object> m = new HashMap<>();
        m.put("userId", a.getString("accountId"));
        m.put("userName", a.getString("userName"));
        m.put("accountName", accountName);
        // These oprtCode values go into the map as strings, while the config flags set below are
        // read as ints.
        m.put("isHav", op.getString("ishav"));
        m.put("isLiulan", op.getString("isliulan"));
        m.put("accountType", a.getString("accountType"));
        m.put("highoil_operate", op.getString("highoil_operate"));
        // commit writes synchronously, so the stored credentials are readable as soon as logIn
        // returns.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("accountName", accountName).putString("password", a.getString("password")).commit();
        c.setisCustomVclInfo(op.getInt("iscustomvclinfo"));
        c.setisServiceBox(op.getInt("isservicebox"));
        c.setisServiceStation(op.getInt("isservicestation"));
        c.setisFltCodeSearch(op.getInt("isfltcodesearch"));
        c.setisIsg12(op.getInt("isisg12"));
        c.setisIsg28(op.getInt("isisg28"));
        c.setisIsg38(op.getInt("isisg38"));
        c.setisFltTop5(op.getInt("isflttop5"));
        c.setisAppInstall(op.getInt("isappinstall"));
        c.setUserMessage(JsonUtils.toJson(m));
        return a;
    }
}
