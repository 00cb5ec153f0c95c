/*
 * Wraps one inflated list row and caches its child views by id, so repeated binds skip the search.
 * A holder is created only together with a new row and stored as that row's tag; get returns the
 * tag for a recycled row. The setters fetch a view through the cache, cast it, set the value and
 * return this for chaining.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用的列表行：缓存行内的控件，并提供设置文字和图片的方法
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row is recycled.
		mConvertView.setTag(this);
	}

	/** 复用convertView中的ViewHolder，没有时新建一行 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// This assumes every convertView passed in was created by this class.
		return (ViewHolder) convertView.getTag();
	}

	/** 通过控件id获取控件 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The first lookup of an id searches the row and caches the result; later lookups read the
		// cache.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so a mismatched type fails with ClassCastException where the
		// caller assigns the result, for example setText on an ImageView id.
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/** 通过ImageLoader加载网络图片 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		// Loading goes through the shared ImageLoader, which must have been initialised first;
		// MyApp.onCreate does this.
		ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
		return this;
	}
}
