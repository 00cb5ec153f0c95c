package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取点评列表，填入给定的list后通知监听（18），数据错误时为32
 */
public class GetCommentListTask extends GetMainPageInfoTask {
	private List<Comment> list;

	public GetCommentListTask(Context mContext, List<Comment> list, OnTaskCompletedListener listener) {
		super(mContext, listener);
		this.list = list;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray array = new JSONArray(result);
			List<Comment> temp = new ArrayList<Comment>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				temp.add(new Comment(obj.getString("id"), obj.getString("teachername"),
						obj.getString("studentname"), obj.getString("content"), obj.getString("create")));
			}
			list.addAll(temp);
			listener.onTaskCompleted(18, result);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onTaskCompleted(32, result);
		}
	}
}
