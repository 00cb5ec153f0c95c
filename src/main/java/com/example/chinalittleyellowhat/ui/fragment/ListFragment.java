/*
 * Shows promotional videos as rows of thumbnail and name, and opens PromotionVideoActivity with
 * the row's url and name on tap. The JSON text may arrive through setData before or after the view
 * exists. For that reason both onCreateView and setData call showList, but only once both listarr
 * and mListView are set.
 */
package com.example.chinalittleyellowhat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseFragment;
import com.example.chinalittleyellowhat.ui.PromotionVideoActivity;
import com.example.chinalittleyellowhat.utils.UtilsJson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 宣传视频列表：图片和名称，点击播放
 */
public class ListFragment extends BaseFragment {
	private ListView mListView;
	/** 视频列表的 JSON 数组文本 [{name,url,img}]，可能在视图创建之前到达 */
	private String listarr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.videolist_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.videolist_listview);
		if (listarr != null) {
			showList();
		}
		return view;
	}

	public void setData(String listarr) {
		this.listarr = listarr;
		// Before onCreateView only the text is kept; onCreateView shows it later.
		if (mListView != null) {
			showList();
		}
	}

	private void showList() {
		List<HashMap<String, String>> list;
		try {
			// Malformed text leaves the list view without a new adapter, so any earlier adapter
			// stays in place.
			list = UtilsJson.convertJsonArray2List(new JSONArray(listarr));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Each call builds a new adapter from a fresh parse, so a second setData replaces all
		// rows.
		mListView.setAdapter(new CommonAdapter<HashMap<String, String>>(getActivity(), list, R.layout.videolist_item) {
			@Override
			public void convert(ViewHolder helper, final HashMap<String, String> item) {
				helper.setImageByUrl(R.id.videolist_item_img, item.get("img"));
				helper.setText(R.id.videolist_item_name, item.get("name"));
				// The listener is set on every convert because a row view may be reused and must
				// open its current item, not the one it first showed.
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("url", item.get("url"));
						bundle.putString("name", item.get("name"));
						gotoActivity(PromotionVideoActivity.class, bundle);
					}
				});
			}
		});
	}
}
