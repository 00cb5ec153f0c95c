/*
 * Base class for list downloads. The inherited GET runs in the background, then onPostExecute
 * parses the body as a JSON array, converts each item through the subclass's parse, and reports
 * the subclass's code.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取列表：逐项解析后填入给定的list，再以结果代码通知监听；数据错误时为32，list不变
 */
public abstract class GetListTask<T> extends GetMainPageInfoTask {
	private List<T> list;

	public GetListTask(Context mContext, OnTaskCompletedListener listener, List<T> list, int which) {
		super(mContext, listener);
		this.list = list;
		this.which = which;
	}

	/** 解析一项 */
	protected abstract T parse(JSONObject obj) throws JSONException;

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray array = new JSONArray(result);
			// Items are parsed into a temporary list first, so a bad item at any index leaves the
			// caller's list untouched rather than half filled.
			List<T> temp = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				temp.add(parse(array.getJSONObject(i)));
			}
			// Appends rather than replaces, so reusing the same list for a second request adds to
			// the first request's items.
			list.addAll(temp);
			listener.onTaskCompleted(which, result);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onTaskCompleted(32, result);
		}
	}
}
