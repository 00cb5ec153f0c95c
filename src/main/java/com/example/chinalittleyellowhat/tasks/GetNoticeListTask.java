package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通知列表，填入给定的list后通知监听（14），数据错误时为32
 */
public class GetNoticeListTask extends GetMainPageInfoTask {
	private List<Notice> list;

	public GetNoticeListTask(List<Notice> list, Context mContext, OnTaskCompletedListener listener) {
		super(mContext, listener);
		this.list = list;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray array = new JSONArray(result);
			List<Notice> temp = new ArrayList<Notice>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				temp.add(new Notice(obj.getString("id"), obj.getString("title"), obj.getString("content"),
						obj.getString("create"), obj.getString("thumb"), obj.getString("orgimg")));
			}
			list.addAll(temp);
			listener.onTaskCompleted(14, result);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onTaskCompleted(32, result);
		}
	}
}
