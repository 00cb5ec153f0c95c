/*
 * Popup offering "take photo", "pick from album" or "cancel", built from a caller layout that must
 * contain btn_take_photo, btn_pick_photo and btn_cancel. Each click first dismisses the popup. The
 * camera and album choices then start an activity for result on the given Activity, which tells
 * the two apart in onActivityResult by request codes 122 and 123. The camera writes to fileName,
 * so that photo is read from the path, while the album result carries the chosen image's URI.
 */
package com.example.chinalittleyellowhat.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.chinalittleyellowhat.R;

import java.io.File;

/**
 * 选择图片弹出框：拍照（请求码 122，输出到 fileName）、相册（请求码 123）、取消。
 * 包装 PopupWindow，只公开 showAtLocation(View, ...)，调用方传 findViewById 的结果时不会有歧义。
 */
public class SelectPicturePopWindow implements View.OnClickListener {

	private PopupWindow window;
	private Activity activity;
	/**
	 * An absolute file path that the camera writes its photo to.
	 */
	private String fileName;

	public SelectPicturePopWindow(Activity activity, int layoutId, String fileName) {
		window = new PopupWindow(LayoutInflater.from(activity).inflate(layoutId, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.fileName = fileName;
		// The transparent background lets outside touches dismiss the popup.
		window.setBackgroundDrawable(new ColorDrawable(0));
		View view = window.getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch means cancel needs no case of its own.
		window.dismiss();
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT tells the camera app to save the full image to this file.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
			activity.startActivityForResult(camera, 122);
			break;
		case R.id.btn_pick_photo:
			Intent album = new Intent(Intent.ACTION_PICK);
			album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(album, 123);
			break;
		}
	}
}
