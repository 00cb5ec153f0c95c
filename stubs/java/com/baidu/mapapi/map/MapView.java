// Stand-in for Baidu's MapView: a plain FrameLayout that shows markers and the info window at their projected places.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Called from the activity's onDestroy: drops the markers and the info window. */
	public void onDestroy() {
		mMap.clear();
	}

	/** Each child carries its LatLng as tag; it is drawn centred above that point. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Projection projection = mMap.getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			Point p = projection.toScreenLocation((LatLng) v.getTag());
			v.setTranslationX(p.x - v.getWidth() / 2f);
			v.setTranslationY(p.y - v.getHeight());
		}
	}
}
