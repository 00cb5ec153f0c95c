// Stand-in for Baidu's ReverseGeoCodeResult: the province, city and district of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
	}

	private final AddressComponent mDetail = new AddressComponent();

	/** A found place, or RESULT_NOT_FOUND when names is null. */
	ReverseGeoCodeResult(String[] names) {
		error = names == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
		if (names != null) {
			mDetail.province = names[0];
			mDetail.city = names[1];
			mDetail.district = names[2];
		}
	}

	/** The address text, e.g. "北京市海淀区" or "广东省广州市天河区". */
	public String getAddress() {
		return mDetail.province + (mDetail.city.equals(mDetail.province) ? "" : mDetail.city) + mDetail.district;
	}

	public AddressComponent getAddressDetail() {
		return mDetail;
	}
}
