/*
 * Base GET task: the background step fetches the first URL argument, and the main-thread step
 * hands the body to the listener together with the code in which. Subclasses change which, or
 * override either step to post instead or to parse the body.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

/**
 * 通用get网络请求，把服务器返回的数据原样交给监听（100）
 */
public class GetMainPageInfoTask extends AsyncTask<String, Void, String> {
	protected Context mContext;
	protected OnTaskCompletedListener listener;
	/** 通知监听时的结果代码 */
	protected int which = 100;

	public GetMainPageInfoTask(Context mContext, OnTaskCompletedListener listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	/** 发送get请求，失败时返回"" */
	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is used, so execute must be given at least one URL.
		return HttpRequestUtil.getRequest(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onTaskCompleted(which, result);
	}
}
