/*
 * Shows one image full screen, loaded by Universal Image Loader from the "url" intent extra, and
 * closes the screen when the image is tapped.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图查看，点击图片返回
 */
public class ShowImageActivity extends BaseActivity {
	@ViewInject(R.id.show_image_img)
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		// Injection must follow setContentView, since the annotated image view is looked up in the
		// inflated layout; the click handler below is bound here as well.
		ViewUtils.inject(this);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView);
	}

	@OnClick(R.id.show_image_img)
	public void onImageClick(View v) {
		finish();
	}
}
