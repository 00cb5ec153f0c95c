// Stand-in for Baidu's Projection: a plain linear mapping between LatLng and pixels around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final LatLng mTarget;
	private final double mScale;
	private final int mWidth, mHeight;

	Projection(LatLng target, float zoom, int width, int height) {
		mTarget = target;
		// Latitude scales linearly like longitude here; Baidu's real projection is Mercator.
		mScale = 256 * Math.pow(2, zoom) / 360;
		mWidth = width;
		mHeight = height;
	}

	public Point toScreenLocation(LatLng ll) {
		return new Point((int) Math.round(mWidth / 2.0 + (ll.longitude - mTarget.longitude) * mScale),
				(int) Math.round(mHeight / 2.0 - (ll.latitude - mTarget.latitude) * mScale));
	}

	public LatLng fromScreenLocation(Point p) {
		return new LatLng(mTarget.latitude - (p.y - mHeight / 2.0) / mScale,
				mTarget.longitude + (p.x - mWidth / 2.0) / mScale);
	}
}
