/*
 * Shows today's attendance, one row per student with name, check-in time and check-out time, plus
 * a check-in button that passes a one-element id list to the listener. setCheckBoxVisible switches
 * the list into multi-select mode: the button hides and a checkbox appears. Checkbox states live
 * in a map keyed by row position that the caller supplies, and getCount fills any missing position
 * with false. getView lets the base class bind the row through convert first, then sets up the
 * checkbox.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.model.Attendance;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 今日考勤列表：未签到的学生可单独签到，多选时显示复选框
 */
public class AttendanceAdapter extends CommonAdapter<Attendance> {
	/** 点击签到时，把要签到的学生id交给监听 */
	public interface OnPostAttendanceListExcuteListener {
		void onExcute(List<String> list);
	}

	/**
	 * Keys are row positions, so a mark belongs to whichever item sits at that position, not to a
	 * particular student.
	 */
	private HashMap<Integer, Boolean> cBoxList;
	private OnPostAttendanceListExcuteListener listener;
	private boolean checkBoxVisible = false;

	public AttendanceAdapter(Context context, int layoutId, List<Attendance> list,
			HashMap<Integer, Boolean> cBoxList, String teacherid, OnPostAttendanceListExcuteListener listener) {
		super(context, list, layoutId);
		this.cBoxList = cBoxList;
		this.listener = listener;
	}

	/**
	 * Only the flag changes; rows show the new mode when they are next bound.
	 */
	public void setCheckBoxVisible(boolean visible) {
		checkBoxVisible = visible;
	}

	/** 每个位置在复选框map中都有一项，没有的记为未选 */
	@Override
	public int getCount() {
		for (int i = 0; i < mDatas.size(); i++) {
			if (!cBoxList.containsKey(i)) {
				cBoxList.put(i, false);
			}
		}
		return mDatas.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.attendance_checkbox);
		checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
		// A missing key gives null, which Boolean.TRUE.equals treats as unchecked where unboxing
		// would throw.
		checkBox.setChecked(Boolean.TRUE.equals(cBoxList.get(position)));
		// The listener is replaced on every bind because a recycled row still carries the previous
		// position's listener; a click stores the box's new state under this position.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cBoxList.put(position, ((CheckBox) v).isChecked());
			}
		});
		return view;
	}

	@Override
	public void convert(ViewHolder helper, final Attendance item) {
		// Both null and "" count as not checked in.
		boolean in = !TextUtils.isEmpty(item.getInTime());
		helper.setText(R.id.attendance_name, item.getName());
		helper.setText(R.id.attendance_intime, in ? "入校 " + item.getInTime() : "未签到");
		helper.setText(R.id.attendance_outtime,
				TextUtils.isEmpty(item.getOutTime()) ? "" : "离校 " + item.getOutTime());
		View checkin = helper.getView(R.id.attendance_checkin_btn);
		// The single check-in button shows only when there is no in-time and multi-select is off;
		// for example, in=false with checkBoxVisible=true hides it.
		checkin.setVisibility(in || checkBoxVisible ? View.GONE : View.VISIBLE);
		checkin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onExcute(Collections.singletonList(item.getId()));
			}
		});
	}
}
