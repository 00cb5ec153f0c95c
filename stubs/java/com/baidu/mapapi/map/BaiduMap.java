// Stand-in for Baidu's BaiduMap: markers and the info window as views of the MapView, a centre and zoom, a linear projection.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mView;
	private OnMarkerClickListener mListener;
	private View mInfoView;
	private LatLng mTarget = new LatLng(0, 0);
	private float mZoom = 12;

	BaiduMap(MapView view) {
		mView = view;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		mView.removeAllViews();
		mInfoView = null;
	}

	/** Adds a marker showing the icon of the MarkerOptions; a tap on it goes to the marker click listener. */
	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker();
		ImageView icon = new ImageView(mView.getContext());
		icon.setImageResource(o.mIcon.mRes);
		icon.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onMarkerClick(marker);
			}
		});
		add(icon, o.mPosition);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mTarget = update.mStatus.target;
		mZoom = update.mStatus.zoom;
		mView.requestLayout();
	}

	public Projection getProjection() {
		return new Projection(mTarget, mZoom, mView.getWidth(), mView.getHeight());
	}

	/** Shows the window's view at its point, in place of any window shown before; a tap on it goes to its listener. */
	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		mInfoView = window.mView;
		mInfoView.setOnClickListener(v -> window.mListener.onInfoWindowClick());
		add(mInfoView, window.mPosition);
	}

	public void hideInfoWindow() {
		mView.removeView(mInfoView);
		mInfoView = null;
	}

	private void add(View v, LatLng at) {
		v.setTag(at);
		mView.addView(v, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
