/*
 * Previews one image file given as "image_path" and lets the user remove it from the caller's
 * pending list.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;

/**
 * 待发布图片的预览：extras image_path、position；删除时以结果码 3 带回 position
 */
public class ImageViewDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view_detail);
		((TextView) findViewById(R.id.title_content)).setText("图片预览");
		((ImageView) findViewById(R.id.image_detail_img)).setImageBitmap(
				BitmapFactory.decodeFile(getIntent().getStringExtra("image_path")));
	}

	public void onDeleteClick(View view) {
		Intent it = new Intent();
		// Returns the index the caller passed, or 0 if none was given.
		it.putExtra("position", getIntent().getIntExtra("position", 0));
		setResult(3, it);
		finish();
	}

	/**
	 * Leaving this way sets no result, so the caller gets the default cancelled code and keeps the
	 * image.
	 */
	public void onGoBackClick(View view) {
		finish();
	}
}
