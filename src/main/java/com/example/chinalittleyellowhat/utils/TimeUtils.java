/*
 * Formats a Unix timestamp given in seconds with a SimpleDateFormat pattern in the default time
 * zone.
 */
package com.example.chinalittleyellowhat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtils {

	/** Unix 秒转为 pattern 格式的日期 */
	public static String TimeStamp2Date(String timestampString, String pattern) {
		// Seconds times 1000 gives the milliseconds Date expects; non-numeric text throws
		// NumberFormatException.
		long timestamp = Long.parseLong(timestampString) * 1000;
		return new SimpleDateFormat(pattern).format(new Date(timestamp));
	}
}
