/*
 * Lists one row per weekday for the first maxWeek days, starting from Monday. Each row shows that
 * day's course names joined by two spaces. Courses come from a map keyed 1 to 7, where row
 * position p reads key p+1.
 */
package com.example.chinalittleyellowhat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;

import java.util.HashMap;
import java.util.List;

/**
 * 课程表：星期一到第maxWeek天，每天一行，课程按节次排列
 */
public class NewSyllabusAdapter extends BaseAdapter {
	private static final String[] WEEKS = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private Context mContext;
	private HashMap<Integer, List<String>> hs;
	/**
	 * It is both the row count and the range of WEEKS indexes used, so it must stay between 0 and
	 * 7.
	 */
	private int maxWeek;

	public NewSyllabusAdapter(Context mContext, HashMap<Integer, List<String>> hs, int maxWeek) {
		this.mContext = mContext;
		this.hs = hs;
		this.maxWeek = maxWeek;
	}

	@Override
	public int getCount() {
		return maxWeek;
	}

	/** 第position行为星期position+1的课程，没有课时为null */
	@Override
	public List<String> getItem(int position) {
		// Example: position 0 reads key 1, which is Monday's courses.
		return hs.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_syllabus, parent, false);
		}
		// A day with no entry shows empty text, which also clears text left over in a recycled
		// row.
		List<String> courses = getItem(position);
		((TextView) convertView.findViewById(R.id.syllabus_week)).setText(WEEKS[position]);
		((TextView) convertView.findViewById(R.id.syllabus_courses))
				.setText(courses == null ? "" : TextUtils.join("  ", courses));
		return convertView;
	}
}
