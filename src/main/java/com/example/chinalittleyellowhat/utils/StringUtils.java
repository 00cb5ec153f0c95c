/*
 * Checks phone-number format, empty strings, and empty collections or JSON arrays.
 */
package com.example.chinalittleyellowhat.utils;

import java.util.Collection;

import org.json.JSONArray;

/**
 * 字符串与空值判断
 */
public class StringUtils {

	/** 11 位数字，以 1 开头 */
	public static boolean isCorrectPhoneNumber(String phone) {
		// matches needs the whole string to fit, so 10000000000 passes, while a 10-digit number or
		// one starting with 2 fails.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null，或空的列表、JSONArray */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		} else if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		} else if (obj instanceof JSONArray) {
			return ((JSONArray) obj).length() == 0;
		}
		// Any other type, an empty String included, counts as not null.
		return false;
	}
}
