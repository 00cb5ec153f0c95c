/*
 * Parses the timetable array into the caller's map, keyed by weekday, with each value listing
 * course names in section order. It also tracks the largest weekday seen. Rows are sorted by
 * section before grouping, so each day's list comes out ordered whatever order the server used.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程表：按星期（1-7）把当天的课程按节次顺序填入hs，完成后通知监听（10）
 */
public class GetSyllabusTask extends GetMainPageInfoTask {
	private HashMap<Integer, List<String>> hs;
	private int maxWeek = 0;

	public GetSyllabusTask(HashMap<Integer, List<String>> hs, Context mContext, OnTaskCompletedListener listener) {
		super(mContext, listener);
		this.hs = hs;
	}

	/** 课程表中出现的最大星期数 */
	public int getMaxWeek() {
		return maxWeek;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray array = new JSONArray(result);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < array.length(); i++) {
				rows.add(array.getJSONObject(i));
			}
			// A single sort orders every day's list. Rows with the same section keep the server's
			// order because Collections.sort is stable, and a missing section counts as 0.
			Collections.sort(rows, (a, b) -> a.optInt("section") - b.optInt("section"));
			for (JSONObject row : rows) {
				int week = row.getInt("week");
				if (!hs.containsKey(week)) {
					hs.put(week, new ArrayList<String>());
				}
				hs.get(week).add(row.getString("course"));
				// For example, rows for weeks 1, 3 and 5 give maxWeek 5, and days without rows get
				// no key in hs.
				maxWeek = Math.max(maxWeek, week);
			}
			listener.onTaskCompleted(10, result);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a bad row, hs may already hold the earlier rows, and the listener is not called.
			UtilsToast.showShortToast(mContext, "analysis server data error");
		}
	}
}
