/*
 * Shows where a child's device is and lists nearby aid places with their distances. The work is a
 * chain of asynchronous steps: onCreate picks the child's map from the application's student list
 * and starts a position request by IMEI. onTaskCompleted routes code 21 to showChildPosition,
 * which parses the coordinates and reverse-geocodes them through Baidu's GeoCoder. The geocoder
 * callback shows the address and requests hospitals for the province and city, and code 100 routes
 * that reply to setHospitalData, which builds the list. The fields lat, lng, start and address
 * filled along the way are read later by getDistance and the map button.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.AidData;
import com.example.chinalittleyellowhat.tasks.GetChildPostionTask;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.example.chinalittleyellowhat.utils.Distance;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全救助,提供地图定位当前学生，以及提供可供安全救助的场所（医院等）导航模块
 */
public class AidActity extends BaseActivity implements OnTaskCompletedListener {
	private List<AidData> mData = new ArrayList<AidData>();
	private CommonAdapter<AidData> commonAdapter;
	@ViewInject(R.id.aid_listview)
	private ListView mListView;
	@ViewInject(R.id.aid_none_text)
	private TextView noneText;
	private ArrayList<Integer> idImgList;
	/**
	 * start holds the child's position, set in getLocationInfo before any hospital request, and is
	 * the origin for every distance.
	 */
	private LatLng point, start, end;
	@ViewInject(R.id.aid_childaddress_text)
	private TextView childAddress;
	private GeoCoder mSearch;
	private MyApp myApp;
	private Map<String, String> map;
	private String lat, lng, locType, address, power, signal, time, city,
			province;
	/**
	 * Prefix of the numbered image keys in each hospital object: img_url1, img_url2 and so on.
	 */
	private String IMG_URL = "img_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aid);
		ViewUtils.inject(this);
		init();
		getChildLocation();
	}

	/**
	 * 从上一界面获取孩子信息map
	 */
	private void init() {
		myApp = (MyApp) getApplication();
		Intent it = getIntent();
		if (it.hasExtra("position")) {
			// The extra is an index into the application's student list; without it map stays null
			// and getChildLocation shows an error toast.
			int position = it.getIntExtra("position", 0);
			map = myApp.getStudentList().get(position);
		}
	}

	/**
	 * 获取当前孩子的定位等信息
	 */
	private void getChildLocation() {
		if (map != null) {
			if (TextUtils.isEmpty(map.get("imei")) == false) {
				String url = APIs.getChildPosition(map.get("imei"));
				// This activity is passed as the task's listener, so the reply arrives in
				// onTaskCompleted.
				GetChildPostionTask getchildPositionTask = new GetChildPostionTask(
						this, this);
				getchildPositionTask.execute(url);
			} else {
				toast("无设备信息,请检查是否绑定设备。");
			}
		} else {
			toast("获取孩子信息错误。");
		}
	}

	/**
	 * 将获取到的孩子定位数据解析成json数据,获得当前孩子的具体位置
	 */
	private void showChildPosition(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			lat = jsonObj.getString("lat");
			lng = jsonObj.getString("lng");
			power = jsonObj.getString("power");
			signal = jsonObj.getString("signal");
			time = jsonObj.getString("datetime");
			locType = jsonObj.getString("datatype");
			// lat and lng are parsed as doubles in getLocationInfo; a non-numeric value throws
			// NumberFormatException, caught below, and no address or hospital list follows.
			getLocationInfo(lat, lng);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			toast("孩子信息获取失败");
		}
	}

	/**
	 * 设置安全救助医院列表
	 */
	private void setAdapter() {
		mListView.setAdapter(commonAdapter = new CommonAdapter<AidData>(this,
				mData, R.layout.aid_item) {
			@Override
			public void convert(ViewHolder helper, final AidData item) {
				if (item.getBitmap().equals("") || item.getBitmap() == null
						|| item.getBitmap().equals("null")) {
					helper.setImageResource(R.id.aid_item_img,
							R.mipmap.aid_test);
				} else {
					helper.setImageByUrl(R.id.aid_item_img, item.getBitmap());
				}
				helper.setText(R.id.aid_item_name, item.getHospitalName());
				helper.setText(R.id.aid_item_synopsis, item.getIntroduction());
				helper.setText(R.id.aid_distance, item.getDistance());
				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("name", item.getHospitalName());
								bundle.putString("level", item.getLevel());
								bundle.putString("location", item.getLocation());
								bundle.putString("tel", item.getTel());
								bundle.putString("synopsis",
										item.getIntroduction());
								bundle.putString("icon", item.getBitmap());
								bundle.putStringArrayList("detailimage",
										item.getIdImgList());
								gotoActivity(AidDetail.class, bundle);
							}
						});
			}
		});
	}
	/**
	 * 获取安全救助医院
	 */
	private void getHospitalData(String strProvince, String city,
			String strDistrict) {
		String url = APIs.getSafeHospital(strProvince, city, strDistrict);
		GetMainPageInfoTask getMainPageInfoTask = new GetMainPageInfoTask(this,
				this);
		getMainPageInfoTask.execute(url);
	}

	/**
	 * 将以百度地图为参照物位置转换成具体的位置数据,并获取周边医院数据。
	 */
	private void getLocationInfo(String lat, String lng) {
		point = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		start = point;
		mSearch = GeoCoder.newInstance();
		ReverseGeoCodeOption rge = new ReverseGeoCodeOption();
		mSearch.reverseGeoCode(rge.location(point));
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 详细地址没有检索到
					return;
				} else {
					// This runs later, and only on success; the hospital search then uses province
					// and city with an empty district. On failure address stays null, so the map
					// button keeps showing its toast.
					province = result.getAddressDetail().province;
					city = result.getAddressDetail().city;
					address = result.getAddress();
					childAddress.setText(address);
					getHospitalData(province, city, "");
				}

			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 城市没有检索到
					return;
				} else {

				}

			}

		});
	}

	private void setmData(List<AidData> mData, String bitmap,
			String hospitalName, String introduction, String distance,
			String location, String level, String tel,
			ArrayList<String> idImgList) {
		AidData aidData = new AidData(bitmap, hospitalName, introduction,
				distance, location, level, tel, idImgList);
		mData.add(aidData);
	}

	/**
	 * 解析安全救助医院的json数据
	 */
	private void setHospitalData(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ArrayList<String> idImgList = new ArrayList<String>();
				// Collects img_url1, img_url2, ... and stops at the first missing number; e.g.
				// keys img_url1, img_url2 and img_url4 give two URLs.
				for (int j = 1; jsonObject.has(IMG_URL + j); j++) {
					idImgList.add(jsonObject.getString(IMG_URL + j));
				}
				// getString throws on any missing field, which ends the whole parse in the catch
				// below; rows added before that stay in mData, but the list is not shown.
				setmData(mData, jsonObject.getString("mark"),
						jsonObject.getString("name"),
						jsonObject.getString("introduce"),
						getDistance(jsonObject.getString("latitude"),
								jsonObject.getString("longitude")),
						jsonObject.getString("address"),
						jsonObject.getString("levelname"),
						jsonObject.getString("phone"), idImgList);
			}
			// Reached only when every entry parsed, including an empty array, so an empty reply
			// still hides the placeholder text.
			noneText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			setAdapter();
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			toast("医院信息获取失败");
		}
	}

	/**
	 * 计算两点间距离，显示在医院列表里。
	 */
	private String getDistance(String lat, String lng) {
		String distance;
		// Empty coordinates give placeholder text instead of a distance; a non-numeric value
		// throws NumberFormatException, which setHospitalData catches.
		if (lat.equals("") || lng.equals("")) {
			distance = "暂无距离信息";
		} else {
			double doubleDistance = Distance.getDistance(start.longitude,
					start.latitude, Double.valueOf(lng), Double.valueOf(lat));
			// Rounds to a whole number but stays a double, so the text keeps a decimal: 820.4
			// becomes "820.0米", and 1534.6 rounds to 1535.0 and, being at least 1000, becomes
			// "1.535千米".
			doubleDistance = (int) Math.rint(doubleDistance);
			if (doubleDistance >= 1000.0) {
				doubleDistance = doubleDistance / 1000.0;
				distance = doubleDistance + "千米";
			} else {
				distance = doubleDistance + "米";
			}
		}
		return distance;
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		// Code 21 carries the child's position reply and 100 the hospital list; other codes are
		// ignored.
		switch (which) {
		case 21:
			showChildPosition(result);
			break;
		case 100:
			setHospitalData(result);
			break;
		}

	}

	@OnClick(R.id.aid_showonmap_button)
	public void onShowChildClick(View v) {
		// address is set only after a successful reverse geocode, so until then the map screen is
		// not opened.
		if ("".equals(address) || address == null) {
			toast("暂无孩子信息");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("address", address);
			bundle.putString("lat", lat);
			bundle.putString("lng", lng);
			bundle.putString("time", time);
			bundle.putString("locType", locType);
			bundle.putString("power", power);
			bundle.putString("signal", signal);
			gotoActivity(AidMapDetail.class, bundle);
		}
	}

	@OnClick(R.id.aid_back)
	public void onAidBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// mSearch is still null if no position was ever parsed, e.g. when the child has no bound
		// device.
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}
}
