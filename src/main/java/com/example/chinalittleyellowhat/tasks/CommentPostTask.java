/*
 * Sends the given fields as a JSON body to the add-comment endpoint, and notifies the listener
 * with code 19 only when the reply is exactly "success".
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布点评，成功后通知监听（19）
 */
public class CommentPostTask extends PublicPostTask {

	public CommentPostTask(Context mContext, final OnTaskCompletedListener listener, HashMap<String, String> hs) {
		super(new JSONObject(hs), mContext, (code, result) -> {
			// Any other reply, including an error text, is dropped without calling the listener.
			if ("success".equals(result)) {
				listener.onTaskCompleted(19, result);
			}
		});
	}

	@Override
	protected String doInBackground(String... params) {
		return super.doInBackground(APIs.getAddComment());
	}
}
