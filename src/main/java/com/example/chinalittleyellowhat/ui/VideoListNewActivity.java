/*
 * Shows two tabbed lists in a ViewPager and fills both from one network request. onCreate binds
 * the views, builds the pager with the two fragments, then starts GetMainPageInfoTask, whose
 * result comes back through onTaskCompleted. That callback reads the first two entries of a JSON
 * array, puts each entry's title on a tab label and hands each "listarr" string to the matching
 * fragment. Tab taps and page swipes both go through setCurrentState, which keeps the visible
 * underline and the pager page in step.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.MyFragmentPagerAdapter;
import com.example.chinalittleyellowhat.base.BaseFragmentActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.custom.CustomViewPager;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.example.chinalittleyellowhat.ui.fragment.ListFragment;
import com.example.chinalittleyellowhat.ui.fragment.ListFragment2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListNewActivity extends BaseFragmentActivity implements OnTaskCompletedListener{



	@ViewInject(R.id.video_list_vPager)
	private CustomViewPager mPager;
	@ViewInject(R.id.videolist_textview_xhm)
	private TextView xhm_textview;
	@ViewInject(R.id.videolist_textview_wjx)
	private TextView wjx_textview;
	@ViewInject(R.id.videolist_textview_xhm_line)
	private TextView xhm_line;
	@ViewInject(R.id.videolist_textview_wjx_line)
	private TextView wjx_line;
	private ListFragment fragment1 = new ListFragment();
	private ListFragment2 fragment2 = new ListFragment2();
	private ArrayList<Fragment> fragmentsList;
	private FragmentManager fragmentManager;
	private String xhm_result;
	private String wjx_result;
	private boolean xhmFlag = false;
	private boolean wjxFlag = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolistnew);
		// Injection must follow setContentView, because the annotated views are looked up in that
		// layout, and must come before initViewPager, which uses mPager.
		ViewUtils.inject(this);
		fragmentManager = getSupportFragmentManager();
		initViewPager();
		// 加载数据
		initData();

		
	}

	private void initData() {
		String url = APIs.getVideo();
		GetMainPageInfoTask getMainPageInfoTask = new GetMainPageInfoTask(this, this);
		getMainPageInfoTask.execute(url);
	}

	@Override
	public void onTaskCompleted(int flag, String result) {
		switch (flag) {
		case 100:
			// Only a result that cannot be parsed as a JSON array reaches the toast; missing
			// entries or keys are absorbed inside setData.
			try {
				JSONArray jsonArray = new JSONArray(result);
				xhm_result = setData(jsonArray, 0, xhm_textview);
				wjx_result = setData(jsonArray, 1, wjx_textview);
				fragment1.setData(xhm_result);
				fragment2.setData(wjx_result);
			} catch (JSONException e) {
				e.printStackTrace();
				toast("\u6570\u636e\u89e3\u6790\u5931\u8d25\uff01");
			}
			break;
		default:
			break;
		}
	}
	
	private void setData(JSONArray jsonArray, int pos){
		JSONObject jsonObject;
		try {
			jsonObject = jsonArray.getJSONObject(pos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads entry pos, sets its "title" on tv and returns its "listarr" as a string, swallowing
	 * any JSONException and returning "" instead. With a one-entry array, pos 1 throws at
	 * getJSONObject, so the second label keeps its layout text and fragment2 receives "". If
	 * "title" exists but "listarr" does not, the label is updated yet "" is still returned.
	 */
	private String setData(JSONArray jsonArray, int pos, TextView tv){
		JSONObject jsonObject;
		String result = "";
		try {
			jsonObject = jsonArray.getJSONObject(pos);
			tv.setText(jsonObject.getString("title"));
			result = jsonObject.getString("listarr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	/*
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// List order fixes page indexes: fragment1 is page 0 under the xhm tab and fragment2 is
		// page 1 under the wjx tab, matching the indexes used by the click handlers and
		// setCurrentLine.
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(fragment1);
		fragmentsList.add(fragment2);

		// 给ViewPager设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		setCurrentState(0);
		// Attached after setCurrentState(0), so the initial selection does not reach
		// onPageSelected and does not write Globals.viewPagerType.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void setCurrentState(int position){
		setCurrentLine(position);
		mPager.setCurrentItem(position);
	}
	
	@OnClick(R.id.videolist_textview_xhm)
	private void onXhmClick(View view) {
		setCurrentState(0);
	}

	@OnClick(R.id.videolist_textview_wjx)
	private void onWjxClick(View view) {
		setCurrentState(1);
	}
	
	@OnClick(R.id.video_list_back_btn)
	public void onVideoListBackClick(View view){
		finish();
	}

	private void setCurrentLine(int i) {
		// Both underlines are hidden first so that only the one for i shows; any i other than 0 or
		// 1 leaves both hidden.
		xhm_line.setVisibility(View.INVISIBLE);
		wjx_line.setVisibility(View.INVISIBLE);
		switch (i) {
		case 0:
			xhm_line.setVisibility(View.VISIBLE);
			break;
		case 1:
			wjx_line.setVisibility(View.VISIBLE);
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			setCurrentState(arg0);
			// Every page change sets this shared value to 0, whichever page was picked.
			Globals. viewPagerType = 0;
		}
	}
}
