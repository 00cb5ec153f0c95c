/*
 * Stores and reads values in the private "share_data" preferences file.
 */
package com.example.chinalittleyellowhat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，按值的类型选择方法
 */
public class UtilsSP {

	private static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Integers are stored as ints; every other value, null included, is stored as its
			// String.valueOf text, so null becomes "null".
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/** 读取字符串值 */
	public static Object get(Context context, String key, Object defaultValue) {
		// Only string entries are read here, and defaultValue must be a String or null for the
		// cast.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defaultValue);
	}
}
