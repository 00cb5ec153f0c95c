/*
 * Turns a JSON array of objects with id and name into Student entries, which GetListTask appends
 * to the caller's list before reporting code 16.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Student;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取班级学生，填入给定的list后通知监听（16），数据错误时为32
 */
public class GetStudentListTask extends GetListTask<Student> {

	public GetStudentListTask(Context mContext, List<Student> list, OnTaskCompletedListener listener) {
		super(mContext, listener, list, 16);
	}

	@Override
	protected Student parse(JSONObject obj) throws JSONException {
		// Both keys are required; a row missing either one makes the whole batch fail with code
		// 32.
		return new Student(obj.getString("id"), obj.getString("name"));
	}
}
