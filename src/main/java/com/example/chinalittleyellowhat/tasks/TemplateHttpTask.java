/*
 * Fetches comment templates from the URL given to execute and flattens each group into the
 * activity's row list: one title row, then one content row per template. It then refreshes the
 * list and hides the progress bar.
 */
package com.example.chinalittleyellowhat.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.example.chinalittleyellowhat.ui.TemplateListActivity;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取点评模版：每组一行标题（type为title），其下每条模版一行（type为content），content为文字
 */
public class TemplateHttpTask extends AsyncTask<String, Void, String> {
	private TemplateListActivity activity;

	public TemplateHttpTask(TemplateListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpRequestUtil.getRequest(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// Rows are appended to activity.list without clearing it first. If parsing fails
			// partway, the rows already added stay in the list.
			JSONArray groups = new JSONObject(result).getJSONArray("templates");
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				activity.list.add(row("title", group.getString("title")));
				JSONArray texts = group.getJSONArray("list");
				for (int j = 0; j < texts.length(); j++) {
					activity.list.add(row("content", texts.getString(j)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a parse error, so the spinner is always hidden.
		activity.adapter.notifyDataSetChanged();
		activity.progressBar.setVisibility(View.GONE);
	}

	/**
	 * Each row is a map with two keys, type and content. For example, row("title", "A") gives
	 * {type=title, content=A}.
	 */
	private static HashMap<String, String> row(String type, String content) {
		HashMap<String, String> hs = new HashMap<String, String>();
		hs.put("type", type);
		hs.put("content", content);
		return hs;
	}
}
