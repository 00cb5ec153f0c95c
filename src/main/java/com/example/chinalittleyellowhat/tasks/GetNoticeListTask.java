/*
 * Maps each JSON notice object to a Notice, keeping thumb and orgimg as unparsed text, and reports
 * code 14 through GetListTask.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Notice;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通知列表，填入给定的list后通知监听（14），数据错误时为32
 */
public class GetNoticeListTask extends GetListTask<Notice> {

	public GetNoticeListTask(List<Notice> list, Context mContext, OnTaskCompletedListener listener) {
		super(mContext, listener, list, 14);
	}

	@Override
	protected Notice parse(JSONObject obj) throws JSONException {
		// If thumb or orgimg arrives as a JSON array, getString returns that array's JSON text,
		// which is the array text Notice holds.
		return new Notice(obj.getString("id"), obj.getString("title"), obj.getString("content"),
				obj.getString("create"), obj.getString("thumb"), obj.getString("orgimg"));
	}
}
