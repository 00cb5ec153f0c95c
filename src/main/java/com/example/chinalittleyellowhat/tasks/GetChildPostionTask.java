/*
 * A plain GET that differs from its base only by reporting the raw response under code 21 instead
 * of 100.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;

/**
 * 获取孩子的最新位置（21）
 */
public class GetChildPostionTask extends GetMainPageInfoTask {

	public GetChildPostionTask(Context mContext, OnTaskCompletedListener listener) {
		super(mContext, listener);
		which = 21;
	}
}
