// Stand-in for the Baidu map SDK's MapController (old com.baidu.mapapi API): moves the MapView's
// centre and zoom level. animateTo jumps straight to the point.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.zoom);
	}

	public void animateTo(GeoPoint point) {
		mapView.moveTo(point, mapView.zoom);
	}

	// Returns the zoom level set, clamped to the map's range.
	public int setZoom(int zoomLevel) {
		mapView.moveTo(mapView.center, zoomLevel);
		return mapView.zoom;
	}
}
