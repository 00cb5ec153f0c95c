package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Attendance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取今日考勤，填入给定的list后通知监听（28），数据错误时为32
 */
public class GetAttendanceListTask extends GetMainPageInfoTask {
	private List<Attendance> list;

	public GetAttendanceListTask(Context mContext, OnTaskCompletedListener listener, List<Attendance> list) {
		super(mContext, listener);
		this.list = list;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray array = new JSONArray(result);
			List<Attendance> temp = new ArrayList<Attendance>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				temp.add(new Attendance(obj.getString("id"), obj.getString("name"), obj.getString("intime"),
						obj.getString("outtime")));
			}
			list.addAll(temp);
			listener.onTaskCompleted(28, result);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onTaskCompleted(32, result);
		}
	}
}
