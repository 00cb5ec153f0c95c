/*
 * Posts a JSON body to a URL on a background thread and turns the server's JSON reply into an
 * outcome string for a listener. The constructor stores the body, context and listener.
 * onPreExecute shows a loading dialog, and doInBackground sends the request to the first execute
 * argument. onPostExecute dismisses the dialog, reads the reply's "state" field and shows its
 * "state_msg" as a toast when the state is not 200.
 */
package com.example.chinalittleyellowhat.tasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.example.chinalittleyellowhat.custom.DIYAlertDialogs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * post网络请求公共类，发送Post请求，获取服务的返回数据，提示数据处理结果
 */
public class PublicPostTask extends AsyncTask<String, Void, String> {
	private OnTaskCompletedListener listener;
	private JSONObject jsonObject;
	private Context mContext;
	private Dialog dialog;
	private String outcome = "fail";

	/**
	 * @param jsonObject 放置请求所必须参数的jsonObject
	 * @param mContext 当前Activity的上下文
	 * @param listener 数据处理结果的监听
	 */
	public PublicPostTask(JSONObject jsonObject, Context mContext,
			OnTaskCompletedListener listener) {
		this.jsonObject = jsonObject;
		this.mContext = mContext;
		this.listener = listener;
	}

	/** 数据处理前，弹出数据正在处理进度对话框 */
	@Override
	protected void onPreExecute() {
		try {
			dialog = DIYAlertDialogs.createLoadingDialog(mContext, "数据处理中...");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** 发送post请求，获取返回结果 */
	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is used, as the request URL; the body is the JSONObject given to the
		// constructor.
		String result = HttpRequestUtil.postRequest(params[0], jsonObject);
		return result;
	}

	/** 处理返回的json数据，获取处理结果 */
	@Override
	protected void onPostExecute(String result) {
		try {
			// If the dialog was never created, the resulting NullPointerException is caught here
			// so the reply is still handled.
			dialog.dismiss();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		try {
			JSONObject parentObject = new JSONObject(result);
			int state = parentObject.getInt("state");
			if (200 == state) {
				outcome = "success";
				// The return still runs the finally block, so the listener is told about success
				// too.
				return;
			} else {
				UtilsToast.showLongToast(mContext,
						parentObject.getString("state_msg"));
				outcome = "fail";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			outcome = "dataerror";
			UtilsToast.showLongToast(mContext, "数据解析错误");
		} finally {
			// The code is always 101, whatever the outcome; callers tell results apart by the
			// outcome string alone.
			listener.onTaskCompleted(101, outcome);
		}
	}
}
