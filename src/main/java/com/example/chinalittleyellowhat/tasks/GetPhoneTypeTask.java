/*
 * A plain GET that reports under code 33. A null or empty body is replaced by "fail" before the
 * listener sees it.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;

/**
 * 获取设备类型（33），服务器无应答时结果为"fail"
 */
public class GetPhoneTypeTask extends GetMainPageInfoTask {

	public GetPhoneTypeTask(Context mContext, OnTaskCompletedListener listener) {
		super(mContext, listener);
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onTaskCompleted(33, TextUtils.isEmpty(result) ? "fail" : result);
	}
}
