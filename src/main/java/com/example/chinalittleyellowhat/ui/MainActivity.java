/*
 * Main screen that holds three fragments in a CustomViewPager under a bottom bar of three icons.
 * setCurrentState is the single path that lights the matching icon and moves the pager, used by
 * the tab clicks and by page swipes through MyOnPageChangeListener. Tab clicks set
 * Globals.viewPagerType to 1 and onPageSelected sets it to 0. The back key needs two presses
 * within two seconds to exit.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.MyFragmentPagerAdapter;
import com.example.chinalittleyellowhat.base.BaseFragmentActivity;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.custom.CustomViewPager;
import com.example.chinalittleyellowhat.ui.fragment.InsuranceFragment;
import com.example.chinalittleyellowhat.ui.fragment.MainFragment;
import com.example.chinalittleyellowhat.ui.fragment.WjxFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * MainActivity.java 主体框架
 */
public class MainActivity extends BaseFragmentActivity {

	@ViewInject(R.id.vPager)
	private CustomViewPager mPager;// 页卡内容
	@ViewInject(R.id.safe_icon)
	private ImageView safe_icon;
	@ViewInject(R.id.wjx_icon)
	private ImageView wjx_icon;
	@ViewInject(R.id.insurance_icon)
	private ImageView insurance_icon;

	/**
	 * List order in initViewPager makes these pages 0, 1 and 2, matching the safe, wjx and
	 * insurance icons.
	 */
	private Fragment mainFragment = new MainFragment();
	private Fragment wjxFragment = new WjxFragment();
	private Fragment insuranceFragment = new InsuranceFragment();

	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long firstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainactivity);
		ViewUtils.inject(this);
		fragmentManager = getSupportFragmentManager();
		initViewPager();
	}

	/**
	 * 初始化ViewPager 和 FragmentPagerAdapter
	 */
	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(mainFragment);
		fragmentsList.add(wjxFragment);
		fragmentsList.add(insuranceFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		//位置默认为第一个
		setCurrentState(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 设置底部图标按下状态
	 * @param position
	 */
	private void setCurrentState(int position) {
		setCurrentIcon(position);
		mPager.setCurrentItem(position);
	}

	/**
	 * 设置底部图标按下未按下状态
	 * @param position
	 */
	private void setCurrentIcon(int position) {
		// All icons are reset first and then one is lit; a position outside 0 to 2 leaves all of
		// them off.
		safe_icon.setImageResource(R.mipmap.safe_icon_off);
		wjx_icon.setImageResource(R.mipmap.wjx_icon_off);
		insurance_icon.setImageResource(R.mipmap.insurance_icon_off);
		switch (position) {
			case 0:
				safe_icon.setImageResource(R.mipmap.safe_icon_on);
				break;
			case 1:
				wjx_icon.setImageResource(R.mipmap.wjx_icon_on);
				break;
			case 2:
				insurance_icon.setImageResource(R.mipmap.insurance_icon_on);
				break;
		}
	}

	/**
	 * 底部安全页被点击
	 * @param v
	 */
	@OnClick(R.id.safe_layout)
	public void onMainPageClick(View v) {
		// Marks that the page change came from a bottom-bar tap.
		Globals.viewPagerType = 1;
		setCurrentState(0);
	}

	/**
	 * 底部微家校被点击
	 * @param v
	 */
	@OnClick(R.id.wjx_layout)
	public void onWjxPageClick(View v) {
		Globals.viewPagerType = 1;
		setCurrentState(1);
	}

	/**
	 * 底部保险按钮被点击
	 * @param v
	 */
	@OnClick(R.id.insurance_layout)
	public void onInsurancePageClick(View v) {
		Globals.viewPagerType = 1;
		setCurrentState(2);
	}

	/**
	 * 点击返回按钮，退出提示
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				long secondTime = System.currentTimeMillis();
				// E.g. presses at 0 ms and 1500 ms exit; a second press at 2500 ms shows the toast
				// again and restarts the two-second window.
				if (secondTime - firstTime > 2000) {
					toast("再按一次退出程序");
					firstTime = secondTime;
					flag = true;
				} else {
					System.exit(0);
					flag = super.onKeyUp(keyCode, event);
				}
				break;
			}
			default:
				flag = super.onKeyUp(keyCode, event);
				break;
		}
		return flag;
	}

	/**
	 * 用户点击滑动页面监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * 页面改变时，改变Image的状态
		 * 
		 * @param position
		 */
		@Override
		public void onPageSelected(int position) {

			// Keeps the bottom icons in step when the user swipes between pages.
			setCurrentState(position);
			Globals.viewPagerType = 0;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
