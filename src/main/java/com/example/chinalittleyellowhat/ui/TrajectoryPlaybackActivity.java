/*
 * Plots today's track points for one child on a Baidu map, one marker per point, and centres the
 * map on the last point. The child is taken from MyApp's student list at the "position" extra. Its
 * "imei" builds the request and its "name" builds the title. The answer is a JSON array of objects
 * with lat, lng and datetime. The info line then gives the count and the first and last datetime.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝在哪：孩子今天的轨迹点按时间先后标在地图上，以最新的点为中心
 */
public class TrajectoryPlaybackActivity extends BaseActivity implements OnTaskCompletedListener {
	@ViewInject(R.id.trajectory_title)
	private TextView titleTv;
	@ViewInject(R.id.trajectory_info)
	private TextView infoTv;
	@ViewInject(R.id.trajectory_mapview)
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trajectoryplayback);
		SDKInitializer.initialize(getApplicationContext());
		ViewUtils.inject(this);
		// "position" 是孩子在 MyApp 学生列表中的下标
		Map<String, String> map = ((MyApp) getApplication()).getStudentList().get(getIntent().getIntExtra("position", 0));
		titleTv.setText(map.get("name") + "的今日轨迹");
		new GetMainPageInfoTask(this, this).execute(APIs.getTrajectory(map.get("imei")));
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		if (which != 100) {
			return;
		}
		try {
			JSONArray points = new JSONArray(result);
			int length = points.length();
			// An empty array leaves the map untouched and only shows the no-track message.
			if (length == 0) {
				infoTv.setText("今天暂无轨迹");
				return;
			}
			BaiduMap baiduMap = mapView.getMap();
			// Clearing first stops markers from an earlier answer piling up under the new ones.
			baiduMap.clear();
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.ditu);
			// After the loop point holds the last array entry, which is non-null because length is
			// at least 1 here.
			LatLng point = null;
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = points.getJSONObject(i);
				point = new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lng"));
				baiduMap.addOverlay(new MarkerOptions().position(point).icon(icon));
			}
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build()));
			// With three points the text reads 共3个位置点： followed by the first and the third
			// datetime joined by 至.
			infoTv.setText("共" + length + "个位置点：" + points.getJSONObject(0).getString("datetime") + " 至 "
					+ points.getJSONObject(length - 1).getString("datetime"));
		} catch (JSONException e) {
			// A missing lat, lng or datetime key, or a non-object entry, lands here; markers added
			// before the failure stay on the map.
			e.printStackTrace();
			toast("轨迹获取失败");
		}
	}

	@OnClick(R.id.trajectory_back)
	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The MapView is released before the activity itself tears down.
		mapView.onDestroy();
		super.onDestroy();
	}
}
