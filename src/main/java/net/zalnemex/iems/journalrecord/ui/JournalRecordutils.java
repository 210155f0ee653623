/*
 * Buffers operation-log entries in static state and sends them in batches. setdata builds one
 * entry from the stored user message, preferences and the current time. It calls Submit once five
 * entries are waiting, or when the literal "关闭" arrives while any are pending. Submit wraps the
 * batch with accountId into JSON and posts it through the journal-record control.
 */
package net.zalnemex.iems.journalrecord.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.baidu.BaiduUtils;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.control.JournalRecordFactory;
import net.zalnemex.iemssupport.utils.IOUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class JournalRecordutils {
	private static Context context1;
	private static String accountId;
	/**
	 * Stays true until the next submit, so after a "关闭" call with an empty buffer, the next
	 * recorded entry is sent on its own.
	 */
	public static boolean flag = false;
	private static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	static Activity activity;

	public static void setdata(Context context, String oprtContent) {
		context1 = context;
		try {
			// A non-Activity context makes the cast throw; the exception is caught and activity
			// keeps its previous value, which Submit later passes on.
			activity = (Activity) context;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!oprtContent.equals("关闭")) {
			String messaage = SystemConfigFactory.getInstance(context)
					.getSystemConfig().getUserMessage();
			// With no stored user message, nothing is recorded and the batch check below is
			// skipped.
			if (StringUtils.isBlank(messaage)) {
				return;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			Map map_login = JsonUtils.fromJsonToCaseInsensitiveMap(messaage);
			accountId = MapUtils.getString(map_login, "userId");
			String username = MapUtils.getString(map_login, "userName");
			String accountType = MapUtils.getString(map_login, "accountType");
			SharedPreferences sharedPrefs1 = context1.getSharedPreferences(
					"", Context.MODE_PRIVATE);
			String accountName = sharedPrefs1.getString(
					"accountName", "");
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("oprtTime", date);
			m.put("appType", "2");
			m.put("oprtContent", oprtContent);
			m.put("accountName", accountName);
			m.put("username", username);
			m.put("accountType", accountType);
			try {
				// If the version lookup throws, the entry is still buffered without appVersion.
				m.put("appVersion", BaiduUtils.getVersionName(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			list.add(m);
		} else {
			flag = true;
		}
		// Example: with four entries buffered, "关闭" sets flag and those four are sent; otherwise
		// the fifth entry sends all five.
		if (list.size() == 5 || (flag == true && list.size() > 0)) {
			Submit(list);
			flag = false;
			list.clear();
		}
	}

	public static void Submit(List<Map<String, Object>> list) {
		String jsonparams = IOUtils.wrapLToJson(accountId, context1
				.getResources().getString(R.string.visitLogRecord_ver), list);
		Log.d("***jsonparams日志***", jsonparams);
		JournalRecordFactory.getControl().visitLogRecord(
				"VisitLogRecordback", activity, jsonparams);

	}
}
