// Stand-in for the Baidu map SDK's MKMapViewListener (old com.baidu.mapapi API): told when the map
// has moved or zoomed.
package com.baidu.mapapi;

public interface MKMapViewListener {
	void onMapMoveFinish();
}
