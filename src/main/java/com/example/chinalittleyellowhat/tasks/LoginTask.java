package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;

/**
 * 登录请求，服务器返回的数据以调用者给定的代码交给监听
 */
public class LoginTask extends GetMainPageInfoTask {

	public LoginTask(Context mContext, int which, OnTaskCompletedListener listener) {
		super(mContext, listener);
		this.which = which;
	}
}
