/*
 * Turns a JSON array of attendance rows into Attendance objects, which GetListTask appends to the
 * caller's list before reporting code 28.
 */
package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Attendance;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取今日考勤，填入给定的list后通知监听（28），数据错误时为32
 */
public class GetAttendanceListTask extends GetListTask<Attendance> {

	public GetAttendanceListTask(Context mContext, OnTaskCompletedListener listener, List<Attendance> list) {
		super(mContext, listener, list, 28);
	}

	@Override
	protected Attendance parse(JSONObject obj) throws JSONException {
		// getString throws when a key is missing, so one incomplete row makes the whole response
		// report code 32 and add nothing.
		return new Attendance(obj.getString("id"), obj.getString("name"), obj.getString("intime"),
				obj.getString("outtime"));
	}
}
