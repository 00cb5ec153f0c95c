// Stand-in for Baidu's Marker: a marker added to the map; the app only hands it to the click listener.
package com.baidu.mapapi.map;

public final class Marker {
	Marker() {
	}
}
