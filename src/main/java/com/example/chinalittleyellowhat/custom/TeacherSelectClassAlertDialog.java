/*
 * Builds a dialog of three spinners (grades 1–6, classes 1–10, and courses from a caller-supplied
 * list) and lets the caller read back the chosen values after a button press. The constructor
 * copies course names and ids into two parallel lists. It appends the preset's course when that
 * course is missing from them, then fills and preselects each spinner through setUp. The course
 * getters map the spinner position back into those parallel lists, so both lists must keep the
 * same order and length.
 */
package com.example.chinalittleyellowhat.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.model.TCourseAClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 教师选择年级、班级和课程的对话框；按钮由调用者 setButton 添加
 */
public class TeacherSelectClassAlertDialog extends AlertDialog {

	/**
	 * Grade and class choices are fixed strings. A preset grade or class that is not one of them
	 * gets index -1 from indexOf, so that spinner keeps its default first item.
	 */
	private static final List<String> GRADES = Arrays.asList("1", "2", "3", "4", "5", "6");
	private static final List<String> CLASSES = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
	private Spinner yearSp, classSp, courseSp;
	/**
	 * Parallel to courseIds: index i in both lists describes the same course, and the course
	 * spinner's position indexes both.
	 */
	private ArrayList<String> courseNames = new ArrayList<String>();
	private ArrayList<String> courseIds = new ArrayList<String>();

	/** courseList 中课程名的键为 coursename，id 的键为 id；只取打开时已有的课程 */
	public TeacherSelectClassAlertDialog(Context context, ArrayList<HashMap<String, String>> courseList, TCourseAClass preset) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_teacher_select_class, null);
		for (int i = 0; i < courseList.size(); i++) {
			courseNames.add(courseList.get(i).get("coursename"));
			courseIds.add(courseList.get(i).get("id"));
		}
		// Without this step, a preset course that is absent from courseList could not be shown. It
		// is appended at the end so the indexOf call below finds it.
		if (preset != null && !courseIds.contains(preset.getCourseId())) {
			courseNames.add(preset.getCourseName());
			courseIds.add(preset.getCourseId());
		}
		yearSp = setUp(view, R.id.select_grade_sp, GRADES, preset == null ? -1 : GRADES.indexOf(preset.getClassGrade()));
		classSp = setUp(view, R.id.select_class_sp, CLASSES, preset == null ? -1 : CLASSES.indexOf(preset.getClazz()));
		// The course is preselected by id, while the adapter displays courseNames at the same
		// positions.
		courseSp = setUp(view, R.id.select_course_sp, courseNames, preset == null ? -1 : courseIds.indexOf(preset.getCourseId()));
		setView(view);
	}

	/**
	 * Binds items to the spinner with the platform's simple item layouts. A negative selected
	 * value skips setSelection, so the spinner keeps its default position.
	 */
	private Spinner setUp(View view, int id, List<String> items, int selected) {
		Spinner spinner = (Spinner) view.findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		if (selected >= 0) {
			spinner.setSelection(selected);
		}
		return spinner;
	}

	public String getYearN() {
		return (String) yearSp.getSelectedItem();
	}

	public String getClassN() {
		return (String) classSp.getSelectedItem();
	}

	public String getCourseName() {
		int p = courseSp.getSelectedItemPosition();
		// The position is -1 when nothing is selected, for example with an empty course list and
		// no preset. In that case an empty string is returned instead of indexing out of range.
		return p < 0 ? "" : courseNames.get(p);
	}

	public String getCourseId() {
		int p = courseSp.getSelectedItemPosition();
		return p < 0 ? "" : courseIds.get(p);
	}
}
