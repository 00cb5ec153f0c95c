/*
 * Lists student names, each with a checkbox whose state is read from a map the caller owns, keyed
 * by row position. getCount fills every missing position with false. No click handler is set here,
 * so the map changes only through the caller.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.model.Student;

import java.util.HashMap;
import java.util.List;

/**
 * 可勾选的学生列表，勾选状态按位置记在map中
 */
public class StudentListAdapter extends CommonAdapter<Student> {
	private HashMap<Integer, Boolean> hs;

	public StudentListAdapter(Context context, int layoutId, List<Student> list, HashMap<Integer, Boolean> hs) {
		super(context, list, layoutId);
		this.hs = hs;
	}

	/** 每个位置在map中都有一项，没有的记为未选 */
	@Override
	public int getCount() {
		for (int i = 0; i < mDatas.size(); i++) {
			if (!hs.containsKey(i)) {
				hs.put(i, false);
			}
		}
		return mDatas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class binds the name through convert first. The map lookup is unboxed directly,
		// so it relies on getCount having filled this position.
		View view = super.getView(position, convertView, parent);
		((CheckBox) view.findViewById(R.id.student_list_checkbox)).setChecked(hs.get(position));
		return view;
	}

	@Override
	public void convert(ViewHolder helper, Student item) {
		helper.setText(R.id.student_list_name, item.getName());
	}
}
