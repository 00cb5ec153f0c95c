// Stand-in for Baidu's MapStatusUpdateFactory: wraps a MapStatus as an update.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
