// Stand-in for Baidu's BitmapDescriptor: a marker icon, here a drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int mRes;

	BitmapDescriptor(int res) {
		mRes = res;
	}
}
