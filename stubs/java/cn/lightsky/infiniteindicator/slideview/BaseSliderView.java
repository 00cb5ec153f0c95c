// Stand-in for InfiniteIndicator's BaseSliderView: one slide of an InfiniteIndicatorLayout, an image resource.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;

public abstract class BaseSliderView {

	public enum ScaleType {
		Fit
	}

	protected final Context mContext;
	protected int mRes;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView image(int res) {
		mRes = res;
		return this;
	}

	public BaseSliderView setScaleType(ScaleType type) {
		return this;
	}

	/** The view that shows this slide. */
	public abstract View getView();
}
