/*
 * Fragment version of the navigation and toast helpers. Both use getActivity() as their context,
 * so they need the fragment to be attached.
 */
package com.example.chinalittleyellowhat.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Fragment 基类：页面跳转与提示
 */
public class BaseFragment extends Fragment {

	public void gotoActivity(Class<?> cls) {
		gotoActivity(cls, null);
	}

	public void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
