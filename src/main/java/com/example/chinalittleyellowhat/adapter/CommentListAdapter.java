/*
 * Binds each comment's student name, teacher name, content and creation text to four text views in
 * the row layout the caller chooses. Row reuse and view lookup come from CommonAdapter.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.model.Comment;

import java.util.List;

/**
 * 点评列表
 */
public class CommentListAdapter extends CommonAdapter<Comment> {

	public CommentListAdapter(Context context, int layoutId, List<Comment> list) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, Comment item) {
		helper.setText(R.id.comment_student, item.getStudentname());
		helper.setText(R.id.comment_teacher, item.getTeachername());
		helper.setText(R.id.comment_content, item.getContent());
		helper.setText(R.id.comment_create, item.getCreate());
	}
}
