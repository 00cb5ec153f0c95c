/*
 * Lets the user pinch to zoom the image. Touches feed a ScaleGestureDetector, whose onScale
 * callback accumulates a total scale and applies it to the image matrix around the pinch focus.
 * The total stays between 1 and 4, and reaching 1 or less switches back to FIT_CENTER.
 */
package com.example.chinalittleyellowhat.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 双指缩放的 ImageView（1 到 4 倍，缩回 1 倍时恢复居中显示）
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private ScaleGestureDetector detector;
	private Matrix matrix = new Matrix();
	/**
	 * Total zoom relative to the fitted image; 1 means unzoomed.
	 */
	private float scale = 1f;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Consumes every touch so the detector receives complete gesture sequences.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		float f = d.getScaleFactor();
		if (scale * f <= 1f) {
			scale = 1f;
			setScaleType(ScaleType.FIT_CENTER);
			return true;
		}
		// Clamps the factor so the total never passes 4. At scale 3, a factor of 1.5 becomes 4/3,
		// which brings scale to exactly 4.
		f = Math.min(f, 4f / scale);
		scale *= f;
		if (getScaleType() != ScaleType.MATRIX) {
			// On the first zoom step, starts from the matrix FIT_CENTER produced, so zooming
			// continues from the fitted view instead of jumping to the unscaled image.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
		setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
	}
}
