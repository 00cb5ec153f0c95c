/*
 * Static helpers for the network check, converting the student list to and from JSON text, finding
 * and starting another installed app, and locating the homework image cache on external storage.
 * The cache path is built in one place, getHomeworkImageDir, and the file helpers resolve names
 * inside it. Only checkOrCreateHomeworkDetailImageFile creates the directory.
 */
package com.example.chinalittleyellowhat.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用静态方法：网络、学生信息转换、第三方应用、作业大图缓存
 */
public class UtilStatic {

	/** 作业（通知）大图的缓存目录 */
	private static File getHomeworkImageDir() {
		return new File(Environment.getExternalStorageDirectory(), "littleyellowhat/homework");
	}

	/** 当前是否有可用网络 */
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** 学生信息列表转为 JSON 数组文本 */
	public static String convertHashListToJsonStudenInfoList(List<Map<String, String>> list) {
		JSONArray jsonArray = new JSONArray();
		for (Map<String, String> map : list) {
			// Each map becomes one JSON object with its keys and string values.
			jsonArray.put(new JSONObject(map));
		}
		return jsonArray.toString();
	}

	/** JSON 数组文本转回学生信息列表 */
	public static List<Map<String, String>> convertStudenInfoListToHashList(String json) {
		try {
			// The copy is needed because a List of HashMap is not a List of Map in Java generics;
			// bad JSON gives an empty list instead of an exception.
			return new ArrayList<Map<String, String>>(UtilsJson.convertJsonArray2List(new JSONArray(json)));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<Map<String, String>>();
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Looking up the package info succeeds only when the package is installed; flag 0 asks
			// for no extra data.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 打开指定包名的应用 */
	public static void startAppWithPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK lets a non-Activity context start the app; when the package has no launch
			// intent nothing happens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static boolean isHomeworkOriginalImageExist(Context context, String name) {
		return getHomeworkOriginalImageFile(name).exists();
	}

	public static File getHomeworkOriginalImageFile(String name) {
		return new File(getHomeworkImageDir(), name);
	}

	/** 返回缓存文件，目录不存在时创建 */
	public static File checkOrCreateHomeworkDetailImageFile(Context context, String name) {
		getHomeworkImageDir().mkdirs();
		return getHomeworkOriginalImageFile(name);
	}
}
