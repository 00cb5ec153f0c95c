/*
 * Binds each notice's title, content and creation text. Any caller layout that has these three ids
 * works, and NoticePostListAdapter reuses it that way.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.model.Notice;

import java.util.List;

/**
 * 通知列表
 */
public class NoticeListAdapter extends CommonAdapter<Notice> {

	public NoticeListAdapter(Context context, int layoutId, List<Notice> list) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, Notice item) {
		helper.setText(R.id.notice_title, item.getTitle());
		helper.setText(R.id.notice_content, item.getContent());
		helper.setText(R.id.notice_create, item.getCreate());
	}
}
