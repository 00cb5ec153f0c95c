/*
 * Posts the given JSON through the shared post-task base and always reports the result to the
 * listener with code 39, ignoring the code the base passes.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;

import org.json.JSONObject;

/**
 * 校验设备号是否可绑定，结果（"success"/"fail"/"dataerror"）以代码39交给监听
 */
public class CheckIMEIState extends PublicPostTask {

	public CheckIMEIState(JSONObject jsonObject, Context mContext, final OnTaskCompletedListener listener) {
		super(jsonObject, mContext, (code, result) -> listener.onTaskCompleted(39, result));
	}
}
