/*
 * Insurance tab that inflates its layout and loads the insurance page, whose address APIs.getPage
 * builds, into a WebView.
 */
package com.example.chinalittleyellowhat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseFragment;
import com.example.chinalittleyellowhat.core.APIs;

/**
 * 保险页签：标题和服务器的保险页面
 */
public class InsuranceFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.insurance_fragment, container, false);
		WebView webView = (WebView) view.findViewById(R.id.insurance_webview);
		// With a WebViewClient set, links the page follows load inside this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(APIs.getPage("insurance"));
		return view;
	}
}
