/*
 * Reports whether external storage is mounted for reading and writing.
 */
package com.example.chinalittleyellowhat.utils;

import android.os.Environment;

/**
 * 文件与存储卡
 */
public class FileUtils {

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
