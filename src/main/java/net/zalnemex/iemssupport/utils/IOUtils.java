/*
 * Wraps request payloads and unwraps server replies. A request is a map holding proVersion,
 * accountId and the payload under "data". A reply carries resultCode plus resultContent, which is
 * itself a JSON string that is parsed a second time.
 */
package net.zalnemex.iemssupport.utils;

import android.content.Context;

import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 把输入输出的对象封装起来
 */
public class IOUtils {
	/** 解包成CaseInsensitiveMap */
	public static CaseInsensitiveMap unwrapToMap(Context context, String jsonResult) {
		CaseInsensitiveMap result = null;
		Map<String, Object> packet = JsonUtils.fromJsonToHashMap(jsonResult);
		int code = MapUtils.getIntValue(packet, "resultCode");
		// Code 0 means success. A missing resultCode also reads as 0 through getIntValue, so it is
		// treated as success. Any other code shows a network toast and returns null.
		if (code == 0) {
			String messageJson = MapUtils.getString(packet, "resultContent", "");
			result = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(messageJson));
		} else{
			ToastUtils.showNetworkError(context, code);
		}
		return result;
	}

	/** 封包 */
	public static String wrapToJson(String id, String ver, Map message) {
		Map packet = new CaseInsensitiveMap();
		packet.put("proVersion", ver);
		packet.put("accountId", id);
		packet.put("data", message);
		return JsonUtils.toJson(packet);
	}

	/** 把列表封装成json */
	public static String wrapLToJson(String id, String ver, List<Map<String, Object>> list) {
		// Same envelope as wrapToJson, but "data" holds a list of maps.
		Map packet = new CaseInsensitiveMap();
		packet.put("proVersion", ver);
		packet.put("accountId", id);
		packet.put("data", list);
		return JsonUtils.toJson(packet);
	}

}
