/*
 * Turns a JSON array of objects into a list of maps with string values.
 */
package com.example.chinalittleyellowhat.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 转换
 */
public class UtilsJson {

	/** JSON 对象数组转为 map 列表，值都转为字符串 */
	public static List<HashMap<String, String>> convertJsonArray2List(JSONArray jsonArray) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = jsonArray.optJSONObject(i);
			if (obj == null) {
				// Entries that are not objects are skipped, so the list can be shorter than the
				// array.
				continue;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString gives numbers, booleans and nested values as their text.
				map.put(key, obj.optString(key));
			}
			list.add(map);
		}
		return list;
	}
}
