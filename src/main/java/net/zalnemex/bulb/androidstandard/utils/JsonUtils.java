package net.zalnemex.bulb.androidstandard.utils;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON 与 Map/List 之间的转换，基于 org.json。
 * Parsed objects become maps and arrays become Lists; whole numbers stay Integer (or Long when
 * they do not fit), JSON null becomes null. Blank or unparseable input, or input that is not a
 * JSON object, gives an empty map.
 */
public class JsonUtils {

	private static String logTag = JsonUtils.class.getSimpleName();

	/**
	 * Parses a JSON object into a CaseInsensitiveMap; nested objects are CaseInsensitiveMaps too,
	 * so every key is matched regardless of letter case (keys are stored lower-cased).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T extends Map> T fromJsonToCaseInsensitiveMap(String json) {
		return (T) parseObject(json, true);
	}

	/**
	 * Parses a JSON object into a HashMap; nested objects are HashMaps, keys keep their case.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> fromJsonToHashMap(String json) {
		return (HashMap<String, Object>) parseObject(json, false);
	}

	/**
	 * Same as fromJsonToHashMap: keys keep their case.
	 */
	public static Map<String, Object> fromJsonToMap(String json) {
		return fromJsonToHashMap(json);
	}

	/**
	 * Writes maps (keys as text), collections, arrays, strings, numbers and booleans as JSON;
	 * null becomes JSON null and any other value its toString() text.
	 */
	public static String toJson(Object obj) {
		try {
			Object value = toJsonValue(obj);
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return value.toString();
			}
			if (value instanceof String) {
				return JSONObject.quote((String) value);
			}
			return String.valueOf(value);
		} catch (JSONException e) {
			Log.e(logTag, "toJson error.", e);
			return "";
		}
	}

	@SuppressWarnings("rawtypes")
	private static Map parseObject(String json, boolean caseInsensitive) {
		if (StringUtils.isNotBlank(json)) {
			try {
				Object value = new JSONTokener(json).nextValue();
				if (value instanceof JSONObject) {
					return toMap((JSONObject) value, caseInsensitive);
				}
			} catch (JSONException e) {
				Log.e(logTag, "not a json object: " + json);
			}
		}
		return caseInsensitive ? new CaseInsensitiveMap() : new HashMap<String, Object>();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Map toMap(JSONObject object, boolean caseInsensitive)
			throws JSONException {
		Map map = caseInsensitive ? new CaseInsensitiveMap()
				: new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, fromJsonValue(object.get(key), caseInsensitive));
		}
		return map;
	}

	private static Object fromJsonValue(Object value, boolean caseInsensitive)
			throws JSONException {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value, caseInsensitive);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJsonValue(array.get(i), caseInsensitive));
			}
			return list;
		}
		return value;
	}

	@SuppressWarnings("rawtypes")
	private static Object toJsonValue(Object obj) throws JSONException {
		if (obj == null) {
			return JSONObject.NULL;
		}
		if (obj instanceof JSONObject || obj instanceof JSONArray
				|| obj instanceof String || obj instanceof Number
				|| obj instanceof Boolean) {
			return obj;
		}
		if (obj instanceof Map) {
			JSONObject object = new JSONObject();
			for (Object o : ((Map) obj).entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				object.put(String.valueOf(entry.getKey()),
						toJsonValue(entry.getValue()));
			}
			return object;
		}
		if (obj instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection) obj) {
				array.put(toJsonValue(item));
			}
			return array;
		}
		if (obj.getClass().isArray()) {
			JSONArray array = new JSONArray();
			int length = Array.getLength(obj);
			for (int i = 0; i < length; i++) {
				array.put(toJsonValue(Array.get(obj, i)));
			}
			return array;
		}
		return obj.toString();
	}
}
