// Stand-in for the InfiniteIndicator banner: a ViewPager of slides with a dot indicator that scrolls itself in a loop.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

public class InfiniteIndicatorLayout extends FrameLayout {

	public enum IndicatorPosition {
		Center_Bottom
	}

	private static final long INTERVAL = 3000;
	private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private final ViewPager mPager;
	private final TextView mIndicator;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mSliders.size());
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mSliders.get(position).getView();
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots();
			}
		});
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new TextView(context);
		mIndicator.setTextColor(0xFFFFFFFF);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		mAdapter.notifyDataSetChanged();
		showDots();
	}

	/**
	 * The position argument is ignored and the indicator always goes to the bottom centre, unlike
	 * the library, which places it at the position given.
	 */
	public void setIndicatorPosition(IndicatorPosition position) {
		((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		mIndicator.requestLayout();
	}

	/** Moves on one slide every few seconds, back to the first after the last, until stopAutoScroll. */
	public void startAutoScroll() {
		mHandler.removeCallbacks(mNext);
		if (!mSliders.isEmpty()) {
			mHandler.postDelayed(mNext, INTERVAL);
		}
	}

	public void stopAutoScroll() {
		mHandler.removeCallbacks(mNext);
	}

	private void showDots() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mSliders.size(); i++) {
			// One text character per slide, with the current slide's filled, stands in for the
			// library's drawn indicator view.
			sb.append(i == mPager.getCurrentItem() ? '●' : '○');
		}
		mIndicator.setText(sb);
	}
}
