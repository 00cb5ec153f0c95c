/*
 * Adapter for a teacher's course-class pairs that replaces ArrayAdapter's toString text with
 * grade, class and course. The layout's root must be a TextView, because the view from
 * ArrayAdapter is cast to one.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.chinalittleyellowhat.model.TCourseAClass;

import java.util.ArrayList;

/**
 * 教师所教的课程与班级，每行如"1年级2班 语文"
 */
public class TCourseClassAdapter extends ArrayAdapter<TCourseAClass> {

	public TCourseClassAdapter(Context context, int layoutId, ArrayList<TCourseAClass> list) {
		super(context, layoutId, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter inflates or recycles the row; only its text is replaced.
		TextView view = (TextView) super.getView(position, convertView, parent);
		TCourseAClass item = getItem(position);
		view.setText(item.getClassGrade() + "年级" + item.getClazz() + "班  " + item.getCourseName());
		return view;
	}
}
