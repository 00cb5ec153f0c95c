/*
 * Turns a JSON array of comment objects into Comment instances, which GetListTask appends to the
 * caller's list before reporting code 18.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Comment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取点评列表，填入给定的list后通知监听（18），数据错误时为32
 */
public class GetCommentListTask extends GetListTask<Comment> {

	public GetCommentListTask(Context mContext, List<Comment> list, OnTaskCompletedListener listener) {
		super(mContext, listener, list, 18);
	}

	@Override
	protected Comment parse(JSONObject obj) throws JSONException {
		// All five keys are required. A missing one throws, so GetListTask reports code 32 and
		// none of the rows are added.
		return new Comment(obj.getString("id"), obj.getString("teachername"),
				obj.getString("studentname"), obj.getString("content"), obj.getString("create"));
	}
}
