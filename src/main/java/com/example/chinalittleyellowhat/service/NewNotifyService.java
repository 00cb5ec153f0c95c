/*
 * Polls the server for counts of new items once right after creation and then about once a minute,
 * accumulating the counts into the message_mark preferences. Each poll reads the stored since time
 * and runs the HTTP request on a new thread. The answer comes back to the main-thread handler,
 * which adds the per-kind counts, saves the poll's start time as the next since, and broadcasts
 * "notice" and posts a notification when anything is new. onDestroy clears the handler queue and
 * sets a flag so late answers are ignored.
 */
package com.example.chinalittleyellowhat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.ui.MainActivity;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息提醒：启动后立即、之后每分钟询问一次孩子们自上次询问以来新增的作业、通知、考勤、点评条数，
 * 累加到 message_mark；有新消息时发送 "notice" 广播并显示通知
 */
public class NewNotifyService extends Service {

	/**
	 * One minute in milliseconds, counted from when ask returns, not from when its answer arrives.
	 */
	private static final long INTERVAL = 60 * 1000;
	private static final String CHANNEL_ID = "notice";
	/** 服务器返回的键与 message_mark 里的键 */
	private static final String[][] MARKS = { { "homework", "homework_notif_mark" },
			{ "notice", "notice_notif_mark" }, { "attendance", "attence_notif_mark" },
			{ "comment", "comment_notif_mark" } };

	/**
	 * A main-looper handler, so the polling loop and every onAnswer call run one after another on
	 * the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A request already in flight still finishes after onDestroy. onAnswer checks this flag to
	 * drop that result.
	 */
	private boolean destroyed = false;
	private MyApp myApp;

	private Runnable askRunnable = new Runnable() {
		@Override
		public void run() {
			ask();
			// Reschedules itself, so polling continues until onDestroy clears the handler queue.
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myApp = (MyApp) getApplication();
		// The first poll is queued rather than run synchronously inside onCreate.
		handler.post(askRunnable);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		// Passing null removes every pending callback on this handler, including the next
		// askRunnable and any queued onAnswer runnables.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 在后台线程请求，结果回到主线程处理；询问开始的时间作为下次的 since（首次从现在算起） */
	private void ask() {
		SharedPreferences sp = getSharedPreferences("message_mark", MODE_PRIVATE);
		// Taken before the request starts, and stored as the next since only after a successful
		// parse. The next window therefore begins where this request began.
		final long now = System.currentTimeMillis();
		// With no stored since, the default is now, so the very first poll asks about a window
		// that starts at this moment.
		final String url = APIs.getNewCount(myApp.getUserId_2(), sp.getLong("since", now));
		new Thread() {
			@Override
			public void run() {
				final String result = HttpRequestUtil.getRequest(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onAnswer(result, now);
					}
				});
			}
		}.start();
	}

	private void onAnswer(String result, long now) {
		if (destroyed) {
			return;
		}
		try {
			// A body that is not a JSON object throws here, which leaves since and the counters
			// unchanged. The next poll then asks again from the old since.
			JSONObject json = new JSONObject(result);
			SharedPreferences sp = getSharedPreferences("message_mark", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			int total = 0;
			for (String[] mark : MARKS) {
				// optInt returns 0 for a missing key, so an answer that lacks one kind adds
				// nothing to that kind's counter.
				int count = json.optInt(mark[0]);
				total += count;
				// Counters are cumulative: a stored 2 plus a new count of 3 stores 5. This class
				// never decreases them.
				editor.putInt(mark[1], sp.getInt(mark[1], 0) + count);
			}
			editor.putString("mobile", myApp.getMobile());
			editor.putLong("since", now);
			// commit writes synchronously, so the new counts are saved before the broadcast below
			// is sent.
			editor.commit();
			if (total > 0) {
				sendBroadcast(new Intent("notice"));
				showNotification();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 通知 id 为 0，点击打开主界面 */
	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26. This call runs before every notification,
		// and re-creating an existing channel does not reset it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("您有新的消息")
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		manager.notify(0, notification);
	}
}
