/*
 * Fetches the teacher's class and course data by GET and stores it in the application object on
 * the main thread. Three arrays and a flag are passed through unchanged, and the courseclass array
 * is converted into TCourseAClass objects. No listener is notified, so the data is reachable only
 * by reading MyApp afterwards.
 */
package com.example.chinalittleyellowhat.tasks;

import android.os.AsyncTask;

import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.model.TCourseAClass;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教师的班级、课程及所教课程班级，存入MyApp
 */
public class GetClassAndCourseTask extends AsyncTask<String, Void, String> {
	private MyApp myApp;

	public GetClassAndCourseTask(MyApp myApp) {
		this.myApp = myApp;
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpRequestUtil.getRequest(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The setters run in order, so a missing later key throws after the earlier values are
			// already stored, leaving MyApp partly updated.
			myApp.setClassList(jsonObject.getJSONArray("classlist"));
			myApp.setCourseList(jsonObject.getJSONArray("courselist"));
			myApp.setMyCourseList(jsonObject.getJSONArray("mycourselist"));
			myApp.setOpenAllCourse(jsonObject.getInt("openallcourse"));
			JSONArray array = jsonObject.getJSONArray("courseclass");
			ArrayList<TCourseAClass> courses = new ArrayList<TCourseAClass>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// The JSON keys courseid, coursename, grade and class feed the constructor in that
				// order.
				courses.add(new TCourseAClass(obj.getString("courseid"), obj.getString("coursename"),
						obj.getString("grade"), obj.getString("class")));
			}
			myApp.setCourseClassList(courses);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
