/*
 * Returns a new .jpg path under myImage in external storage, named by the current millisecond, and
 * creates the folder when needed.
 */
package com.example.chinalittleyellowhat.core;

import android.os.Environment;

import java.io.File;

/**
 * 拍照、相册图片的存放位置
 */
public class CameraFile {

	/** 返回一个新的图片文件路径（目录不存在时创建） */
	public static String getPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "myImage");
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}
}
