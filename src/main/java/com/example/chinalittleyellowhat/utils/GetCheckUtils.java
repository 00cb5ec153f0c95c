/*
 * Reads a value from a JSON object, or from an object in an array. A missing key, a JSON null or a
 * missing object shows a 缺少数据 toast with the key and returns "".
 */
package com.example.chinalittleyellowhat.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从 JSON 取值，取不到时提示并返回空字符串
 */
public class GetCheckUtils {

	public static Object getValueFromJsonObject(JSONObject jsonObject, String key, Context context) {
		if (jsonObject == null || jsonObject.isNull(key)) {
			UtilsToast.showShortToast(context, "缺少数据：" + key);
			return "";
		}
		return jsonObject.opt(key);
	}

	public static Object getValueFromJsonArray(JSONArray jsonArray, int index, String key, Context context) {
		// optJSONObject gives null for an out-of-range index or a non-object entry, which then
		// takes the same toast path.
		return getValueFromJsonObject(jsonArray == null ? null : jsonArray.optJSONObject(index), key, context);
	}
}
