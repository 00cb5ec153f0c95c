/*
 * Feeds a Gallery with square thumbnails, one per image URL in the list. Each row is a bare
 * ImageView, reused when the Gallery hands one back and filled through the shared ImageLoader that
 * MyApp.onCreate initialises.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 通知详情中的缩略图
 */
@SuppressWarnings("deprecation")
public class NoticeListDetailGralleryAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;

	public NoticeListDetailGralleryAdapter(List<String> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever returns ImageViews.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// 120 dp in pixels; for example, density 2.0 gives 240 px, and the cast truncates any
			// fraction.
			int size = (int) (120 * mContext.getResources().getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This runs on every bind, so a reused view is pointed at this position's URL.
		ImageLoader.getInstance().displayImage(list.get(position), imageView);
		return imageView;
	}
}
