/*
 * Shows a title and a server web page, both named by getPage. Subclasses such as the bookstore and
 * parents' committee screens override only getPage.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;

/**
 * 快乐校园：标题与服务器页面（家委会、书店同样显示，只是页面不同）
 */
public class HappySchoolActivity extends BaseActivity {

	/** 标题与 page 接口的页面名 */
	protected String[] getPage() {
		return new String[] { "快乐校园", "happyschool" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_webpage);
		// Called from onCreate, so a subclass's override decides both the title (index 0) and the
		// page name (index 1).
		String[] page = getPage();
		((TextView) findViewById(R.id.title_content)).setText(page[0]);
		((WebView) findViewById(R.id.school_webview)).loadUrl(APIs.getPage(page[1]));
	}

	public void onGoBackClick(View view) {
		finish();
	}
}
