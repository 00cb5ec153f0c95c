/*
 * Shows one location on a Baidu map as a marker, centred at zoom 16, with a text panel of readings
 * passed in by the launching Intent. onCreate reads the extras, places the marker, then starts a
 * reverse geocode of the point. Only when that lookup succeeds is the panel built and opened as an
 * info window. Taps on the marker or on the panel then toggle that window through the
 * isInfoWindowShow flag and the saved mInfoWindow.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AidMapDetail extends BaseActivity implements
		BaiduMap.OnMarkerClickListener, InfoWindow.OnInfoWindowClickListener {

	@ViewInject(R.id.aid_map_detail_mapview)
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private String lat;
	private String lng;
	private String time;
	private String address;
	private String locType;
	private String power;
	private String signal;

	private LatLng point = null;
	private GeoCoder mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aidmapdetail);
		SDKInitializer.initialize(getApplicationContext());
		ViewUtils.inject(this);
		// mBaiduMap can only be taken after injection fills mapView, and initData must run before
		// showChildPosition, which parses lat and lng.
		mBaiduMap = mapView.getMap();
		initData();
		showChildPosition();
	}

	private void initData() {
		Intent intent = getIntent();
		// All seven extras are read as strings; those other than lat and lng are only appended to
		// the panel text, so a missing one shows there as "null".
		lat = intent.getStringExtra("lat");
		lng = intent.getStringExtra("lng");
		time = intent.getStringExtra("time");
		address = intent.getStringExtra("address");
		locType = intent.getStringExtra("locType");
		power = intent.getStringExtra("power");
		signal = intent.getStringExtra("signal");
	}

	private void showChildPosition() {
		// lat and lng must hold decimal text; Double.valueOf throws on null or unparseable input,
		// which ends onCreate.
		point = new LatLng(Double.valueOf(lat), Double.valueOf(lng));

		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.mipmap.ditu);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		mBaiduMap.clear();
		mBaiduMap.addOverlay(option);

		// 地图点击事件处理
		mBaiduMap.setOnMarkerClickListener(this);

		// The geocoder is created here, used by showInfo and destroyed in onDestroy.
		mSearch = GeoCoder.newInstance();

		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(16)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		showInfo();
	}

	private void showInfo() {
		ReverseGeoCodeOption rge = new ReverseGeoCodeOption();
		mSearch.reverseGeoCode(rge.location(point));

		// Each call to showInfo sends a new request and attaches a new listener on the same
		// geocoder.
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				// 自定义视图
				TextView panel = new TextView(getApplicationContext());
				panel.setPadding(10, 0, 20, 20);
				panel.setBackgroundResource(R.mipmap.baidu_pannel);
				StringBuffer sBuf = new StringBuffer("电力：");
				sBuf.append(power);
				sBuf.append("\n信号：");
				sBuf.append(signal);
				sBuf.append("\n定位类型：");
				sBuf.append(locType);
				sBuf.append("\n时间：");
				sBuf.append(time);
				sBuf.append("\n位置：");
				sBuf.append(address);
				panel.setText(sBuf);
				panel.setTextColor(getResources().getColor(R.color.white));

				try {
					// Converts the point to screen pixels, shifts it 5 px up and 2 px right, and
					// converts it back, so the window anchors just above and right of the marker;
					// a RuntimeException here sends the whole lookup again through showInfo.
					Point p = mBaiduMap.getProjection().toScreenLocation(point);
					p.y -= 5;
					p.x += 2;
					LatLng llInfo = mBaiduMap.getProjection()
							.fromScreenLocation(p);
					// Passing this activity as the click listener routes panel taps to
					// onInfoWindowClick.
					mInfoWindow = new InfoWindow(panel, llInfo, AidMapDetail.this);
					mBaiduMap.showInfoWindow(mInfoWindow);
					isInfoWindowShow = true;
				} catch (RuntimeException e) {
					// 地图尚未就绪时重试
					showInfo();
				}
			}
		});

	}

	/**
	 * Set when the lookup callback shows the panel, so the first marker tap hides it. Without a
	 * successful lookup there is no panel, and a marker tap does nothing.
	 */
	boolean isInfoWindowShow = false;
	InfoWindow mInfoWindow = null;

	@Override
	public void onInfoWindowClick() {
		mBaiduMap.hideInfoWindow();
		isInfoWindowShow = false;

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A shown window is hidden; otherwise the saved window is reopened, but only if a lookup
		// has ever succeeded.
		if (isInfoWindowShow) {
			mBaiduMap.hideInfoWindow();
			isInfoWindowShow = false;
		} else if (mInfoWindow != null) {
			mBaiduMap.showInfoWindow(mInfoWindow);
			isInfoWindowShow = true;
		}

		return false;
	}

	@OnClick(R.id.aid_back)
	public void onAidMapDetailBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}
}
