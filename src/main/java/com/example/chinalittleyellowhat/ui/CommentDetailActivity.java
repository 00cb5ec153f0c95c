/*
 * Shows one comment passed as the Parcelable extra "comment": student name, teacher name after a
 * fixed label, creation time and text, each in its own view. A back button closes the screen.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.model.Comment;

/**
 * 点评详情：extra "comment"
 */
public class CommentDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_detail);
		((TextView) findViewById(R.id.title_content)).setText("点评详情");
		// The extra must be present, because every field below is read from it.
		Comment comment = getIntent().getParcelableExtra("comment");
		((TextView) findViewById(R.id.comment_detail_student)).setText(comment.getStudentname());
		((TextView) findViewById(R.id.comment_detail_teacher)).setText("点评老师：" + comment.getTeachername());
		((TextView) findViewById(R.id.comment_detail_create)).setText(comment.getCreate());
		((TextView) findViewById(R.id.comment_detail_content)).setText(comment.getContent());
	}

	public void onGoBackClick(View view) {
		finish();
	}
}
