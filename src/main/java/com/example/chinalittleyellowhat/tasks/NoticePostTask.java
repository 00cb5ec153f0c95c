/*
 * Posts a new notice. The private constructor lets the same JSONObject be handed to the base and
 * kept here, where doInBackground adds the images. In the background it reads each image file,
 * Base64-encodes it without line breaks, and puts the array under imgs. It then sends everything
 * through the base post to the add-notice endpoint. The listener hears code 15 only on a "success"
 * reply.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;
import android.util.Base64;

import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布通知：参数加上"imgs"（已压缩图片的base64 JPEG数组），成功后通知监听（15）
 */
public class NoticePostTask extends PublicPostTask {
	private List<String> imgs;
	private JSONObject jsonObject;

	public NoticePostTask(Context mContext, List<String> imgs, HashMap<String, String> hs,
			final OnTaskCompletedListener listener) {
		this(mContext, imgs, new JSONObject(hs), listener);
	}

	private NoticePostTask(Context mContext, List<String> imgs, JSONObject jsonObject,
			final OnTaskCompletedListener listener) {
		super(jsonObject, mContext, (code, result) -> {
			if ("success".equals(result)) {
				listener.onTaskCompleted(15, result);
			}
		});
		this.imgs = imgs;
		this.jsonObject = jsonObject;
	}

	/** 编码图片（选取时已压缩）后发送 */
	@Override
	protected String doInBackground(String... params) {
		JSONArray array = new JSONArray();
		try {
			for (String path : imgs) {
				// NO_WRAP keeps each encoded string free of line breaks, so it sits in the JSON
				// array as one plain value.
				array.put(Base64.encodeToString(readFile(path), Base64.NO_WRAP));
			}
			jsonObject.put("imgs", array);
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return super.doInBackground(APIs.getAddNotice());
	}

	private static byte[] readFile(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(path);
		byte[] buf = new byte[8192];
		// read returns -1 at end of file; the loop stops on any count of zero or less.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
