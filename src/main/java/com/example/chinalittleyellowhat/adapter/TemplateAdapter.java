/*
 * Shows comment templates from a list of string maps, where "content" gives the text. A "type"
 * equal to "title" marks a group header drawn bold on gray; every other row is normal text on
 * white.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;

import java.util.HashMap;
import java.util.List;

/**
 * 点评模版列表：type为title的行是分组标题（灰底粗体），其余为可选的模版文字
 */
public class TemplateAdapter extends ArrayAdapter<HashMap<String, String>> {
	private int textViewId;

	public TemplateAdapter(Context context, int layoutId, int textViewId, List<HashMap<String, String>> list) {
		super(context, layoutId, textViewId, list);
		this.textViewId = textViewId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		HashMap<String, String> item = getItem(position);
		// A missing type yields null, which counts as an ordinary row; calling equals on the
		// literal avoids a null dereference.
		boolean title = "title".equals(item.get("type"));
		TextView textView = (TextView) view.findViewById(textViewId);
		// This replaces the map's toString text that ArrayAdapter set.
		textView.setText(item.get("content"));
		// Both branches set the style, because a recycled row may still carry the header look.
		textView.setTypeface(null, title ? Typeface.BOLD : Typeface.NORMAL);
		view.setBackgroundResource(title ? R.color.graybg1 : R.color.white);
		return view;
	}
}
