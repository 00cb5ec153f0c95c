// Stand-in for Baidu's geocoding service: answers reverse lookups from a small table of districts.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	private static final double[][] COORDS = { { 39.959, 116.298 }, { 23.125, 113.361 }, { 22.521, 114.055 } };
	private static final String[][] NAMES = { { "北京市", "北京市", "海淀区" }, { "广东省", "广州市", "天河区" },
			{ "广东省", "深圳市", "福田区" } };
	private static final double MAX_KM = 100;
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/**
	 * Finds the nearest district within 100 km, else RESULT_NOT_FOUND. The answer is posted to the
	 * main looper, so a listener set just after this call receives it.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		String[] found = null;
		double best = MAX_KM;
		for (int i = 0; i < COORDS.length; i++) {
			double d = km(option.mLocation, COORDS[i][0], COORDS[i][1]);
			if (d <= best) {
				best = d;
				found = NAMES[i];
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(found);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null) {
				mListener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	/** Releases the coder: an answer still on its way is dropped. */
	public void destroy() {
		mListener = null;
	}

	/** Great-circle distance in km. */
	private static double km(LatLng a, double lat, double lng) {
		double dLat = Math.toRadians(lat - a.latitude), dLng = Math.toRadians(lng - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}
}
