/*
 * A variant of the base GET task that instead POSTs its stored JSON body to the given URL, and
 * reports the reply under the code the caller chose.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import org.json.JSONObject;

/**
 * 登录请求：参数以 POST 正文发送，服务器返回的数据以调用者给定的代码交给监听
 */
public class LoginTask extends GetMainPageInfoTask {
	private JSONObject params;

	public LoginTask(Context mContext, int which, OnTaskCompletedListener listener, JSONObject params) {
		super(mContext, listener);
		this.which = which;
		this.params = params;
	}

	@Override
	protected String doInBackground(String... params) {
		// Here params is the URL vararg, while this.params is the JSON body sent with it.
		return HttpRequestUtil.postRequest(params[0], this.params);
	}
}
