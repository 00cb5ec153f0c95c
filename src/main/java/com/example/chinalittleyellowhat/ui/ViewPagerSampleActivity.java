/*
 * Full-screen, swipeable, zoomable viewer for a list of image URLs passed in the launching Intent.
 * onCreate reads the "orgimg" list and the start "position", hands the URLs to SamplePagerAdapter
 * and shows an "n/count" label that onPageSelected keeps current. Each page the adapter creates
 * starts as an empty ZoomImageView whose bitmap arrives later. The bitmap comes from a local file
 * when one with the URL's file name exists, otherwise from a download into a new cache file.
 * destroyItem recycles a page's bitmap when the pager drops it.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.custom.ZoomImageView;
import com.example.chinalittleyellowhat.utils.UtilStatic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ViewPagerSampleActivity extends BaseActivity implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	private TextView pagerCountTV;
	private ProgressBar pBar;
	ViewPager viewPager;
	int count = 0;

	/**
	 * All pages load on one background HandlerThread, so images are fetched one at a time in the
	 * order pages are created. The activity quits the thread when it is destroyed.
	 */
	private static class SamplePagerAdapter extends PagerAdapter {

		private Context context;
		private static String[] urls;
		private Handler backgroundHandler;

		public SamplePagerAdapter(Context context, String[] urls) {
			// The thread is started before getLooper(), which waits until the thread's looper
			// exists; the handler then queues every image load onto that thread.
			HandlerThread backgroundThread = new HandlerThread("backgroundThread");
			backgroundThread.start();
			this.context = context;
			this.urls = urls;
			this.backgroundHandler = new Handler(backgroundThread.getLooper());
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// The view is added and returned at once while still empty; the load is only queued,
			// so the UI thread never waits on disk or network.
			final ZoomImageView zoomImageView = new ZoomImageView(
					container.getContext());
			final String url = urls[position];
			backgroundHandler.post(new Runnable() {

				// Kept as fields of this Runnable rather than locals because they are reassigned
				// and the inner Runnable posted below reads bitmapImage.
				Bitmap bitmapImage = null;
				File file = null;

				@Override
				public void run() {
					// Only the last path segment of the URL is kept as the cache key: a URL ending
					// in /img/b.jpg looks for b.jpg, so two URLs with the same file name map to
					// the same file.
					File temp = new File(url);
					String name = temp.getName();
					boolean isExist = UtilStatic.isHomeworkOriginalImageExist(context,
							name);
					if (isExist) {
						File original = UtilStatic.getHomeworkOriginalImageFile(name);
						bitmapImage = BitmapFactory.decodeFile(original
								.getPath());
					} else {
						try {
							URL myFileURL = new URL(url);
							HttpURLConnection conn = (HttpURLConnection) myFileURL
									.openConnection();
							conn.setConnectTimeout(6000);
							conn.setDoInput(true);
							conn.setUseCaches(false);
							conn.connect();
							InputStream is = conn.getInputStream();
							file = UtilStatic
									.checkOrCreateHomeworkDetailImageFile(
											context, temp.getName());
							FileOutputStream os = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int len = 0;
							// Copies the response body in chunks of up to 1024 bytes until read
							// returns -1 at end of stream, then decodes the written file rather
							// than the stream.
							while ((len = is.read(buffer)) != -1) {
								os.write(buffer, 0, len);
							}
							os.close();
							is.close();
							bitmapImage = BitmapFactory.decodeFile(file
									.getPath());
						} catch (Exception e) {
							// On any failure bitmapImage stays null, and the page is shown without
							// an image; a partly written cache file is removed.
							e.printStackTrace();
							if (file != null) {
								file.delete();
							}
						}
					}
					// Decoding and downloading happen on the background thread, but setImageBitmap
					// must run on the UI thread, so the result is posted to the view.
					zoomImageView.post(new Runnable() {

						@Override
						public void run() {
							zoomImageView.setImageBitmap(bitmapImage);
						}
					});
				}
			});

			container.addView(zoomImageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return zoomImageView;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 关闭后记得释放内存
			container.removeView((View) object);
			// If the page is dropped before its image arrived, getDrawable() gives null, or a
			// non-bitmap drawable fails the cast; either way the exception is ignored and nothing
			// is recycled.
			try {
				ImageView iv = (ImageView) object;
				Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
				iv.setImageBitmap(null);

				bitmap.recycle();
				bitmap = null;

			} catch (Exception e) {

			}

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, because instantiateItem returns the
			// ZoomImageView as the page object.
			return view == object;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_pager);

		// Make the activity fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		Intent it = getIntent();
		List<String> urlList = it.getStringArrayListExtra("orgimg");
		count = urlList.size();
		int curPos = it.getIntExtra("position", 0);

		pagerCountTV = (TextView) findViewById(R.id.pager_count);
		// The label starts at "1/count". When curPos is not 0, setCurrentItem below fires
		// onPageSelected, because the listener is already attached. For 5 URLs and position 2, the
		// label becomes "3/5".
		pagerCountTV.setText("1/" + count);
		pBar = (ProgressBar) findViewById(R.id.pbar_loading);
		viewPager = (ViewPager) findViewById(R.id.zoomViewPager);
		viewPager.setAdapter(new SamplePagerAdapter(this, urlList
				.toArray(new String[0])));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(curPos);
		float fen = getResources().getDisplayMetrics().density;
		// A 10 dp page gap converted to pixels and truncated: a density of 1.5 gives 15 px.
		viewPager.setPageMargin((int) (fen * 10));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		pagerCountTV.setText((arg0 + 1) + "/" + count);
	}

	@Override
	protected void onDestroy() {
		viewPager.destroyDrawingCache();
		((SamplePagerAdapter) viewPager.getAdapter()).backgroundHandler.getLooper().quit();
		super.onDestroy();
	}

}
