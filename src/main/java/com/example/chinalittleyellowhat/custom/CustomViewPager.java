/*
 * ViewPager subclass that only passes both constructors through, one for code and one for XML
 * inflation.
 */
package com.example.chinalittleyellowhat.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页卡容器
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
