package com.example.chinalittleyellowhat.tasks;

import android.content.Context;

import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Student;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取班级学生，填入给定的list后通知监听（16），数据错误时为32
 */
public class GetStudentListTask extends GetMainPageInfoTask {
	private List<Student> list;

	public GetStudentListTask(Context mContext, List<Student> list, OnTaskCompletedListener listener) {
		super(mContext, listener);
		this.list = list;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray array = new JSONArray(result);
			List<Student> temp = new ArrayList<Student>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				temp.add(new Student(obj.getString("id"), obj.getString("name")));
			}
			list.addAll(temp);
			listener.onTaskCompleted(16, result);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onTaskCompleted(32, result);
		}
	}
}
