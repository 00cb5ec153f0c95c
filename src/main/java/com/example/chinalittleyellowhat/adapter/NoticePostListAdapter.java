/*
 * Uses NoticeListAdapter's binding unchanged for the list of already posted notices, so changes
 * there apply here too.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;

import com.example.chinalittleyellowhat.model.Notice;

import java.util.List;

/**
 * 通知发布页中已发布的通知列表
 */
public class NoticePostListAdapter extends NoticeListAdapter {

	public NoticePostListAdapter(Context context, int layoutId, List<Notice> list) {
		super(context, layoutId, list);
	}
}
