/*
 * Fetches the score table by GET. On the main thread, it stores the body in the activity, asks the
 * activity to refresh, then hides its progress bar.
 */
package com.example.chinalittleyellowhat.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.example.chinalittleyellowhat.ui.StudentMarkActivity;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

/**
 * 获取成绩表，交给activity显示
 */
public class HttpScoretable extends AsyncTask<String, Void, String> {
	/**
	 * Must be set before execute, because onPostExecute dereferences it without a check.
	 */
	public StudentMarkActivity activity;

	@Override
	protected String doInBackground(String... params) {
		return HttpRequestUtil.getRequest(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.result = result;
		activity.refreshActivity();
		activity.pb.setVisibility(View.GONE);
	}
}
