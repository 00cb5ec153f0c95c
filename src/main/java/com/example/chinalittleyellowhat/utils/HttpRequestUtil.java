/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the response body as UTF-8 text.
 * It sends a GET when no body is given and a POST with a JSON body otherwise. Both entry points go
 * through request, which turns any failure into an empty string, so callers cannot tell a failure
 * from an empty body.
 */
package com.example.chinalittleyellowhat.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 网络请求：GET 与 POST（JSON 正文），失败时返回空字符串
 */
public class HttpRequestUtil {

	/** GET 请求，返回响应正文 */
	public static String getRequest(String url) {
		return request(url, null);
	}

	/** POST 请求，正文为 JSON 文本，返回响应正文 */
	public static String postRequest(String url, JSONObject jsonObject) {
		// jsonObject is dereferenced here, outside the try, so it must be non-null.
		return request(url, jsonObject.toString());
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each for connecting and for waiting on a read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// For an error status getInputStream throws, so such answers also come back as "".
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
