/*
 * Converts JSON object text into a map with case-insensitive keys.
 */
package net.zalnemex.iemssupport.tools.other;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析
 */
public class Json {
	/** 不是 JSON 对象时抛出 JSONException */
	public static Map getMap(String json) throws JSONException {
		// org.json parses the text first, and JsonUtils receives JSONObject's re-serialized form
		// rather than the caller's original string.
		return JsonUtils.fromJsonToCaseInsensitiveMap(new JSONObject(json).toString());
	}
}
