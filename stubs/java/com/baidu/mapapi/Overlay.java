// Stand-in for the Baidu map SDK's Overlay (old com.baidu.mapapi API): a layer that MapView draws
// over its background and offers taps to.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	// MapView calls this once per frame, with shadow false.
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	// Returns true when the tap is handled; MapView then offers it to no lower overlay.
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
