// Stand-in for Baidu's MapStatusUpdate: a new MapStatus for BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus mStatus;

	MapStatusUpdate(MapStatus status) {
		mStatus = status;
	}
}
