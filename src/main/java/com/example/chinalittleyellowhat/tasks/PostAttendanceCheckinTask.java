/*
 * Posts one teacher's attendance check-in for a list of student ids, then tells the listener, with
 * code 29, which of those ids were not checked in. doInBackground builds and sends the request off
 * the UI thread. onPostExecute reads the reply on the UI thread and calls the listener exactly
 * once.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给学生签到；完成后通知监听（29）：全部签到成功为""，否则为未能签到的学生id（逗号分隔）
 */
public class PostAttendanceCheckinTask extends AsyncTask<Void, Void, String> {
	private String teacherid;
	private List<String> ids;
	private OnTaskCompletedListener listener;

	public PostAttendanceCheckinTask(Context mContext, String teacherid, List<String> ids,
			OnTaskCompletedListener listener) {
		this.teacherid = teacherid;
		this.ids = ids;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("teacherid", teacherid);
			// The id list is wrapped as a JSON array, so ["7","9"] is sent as
			// "studentids":["7","9"].
			jsonObject.put("studentids", new JSONArray(ids));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpRequestUtil.postRequest(APIs.getCheckin(), jsonObject);
	}

	/** 请求失败时视为全部未签到 */
	@Override
	protected void onPostExecute(String result) {
		// Every id starts out as failed, e.g. "7,9". Only a reply whose state is 200 replaces this
		// value.
		String failed = TextUtils.join(",", ids);
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("state") == 200) {
				JSONArray array = jsonObject.optJSONArray("failed");
				// JSONArray.join wraps string elements in quotes, so ["9"] gives "\"9\"" and
				// stripping the quotes leaves "9". A 200 reply with no failed array means every
				// student was checked in.
				failed = array == null ? "" : array.join(",").replace("\"", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onTaskCompleted(29, failed);
	}
}
