// Stand-in for the Baidu map SDK's Projection (old com.baidu.mapapi API): converts between
// latitude/longitude and the MapView's pixels for its current centre and zoom level. Web-Mercator,
// 256 * 2^zoom pixels per 360 degrees, the map centre at the view centre.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private static final double EQUATOR_METERS = 40075016.686;
	private static final double MAX_LATITUDE = 85.05112878;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256.0 * (1 << mapView.zoom);
	}

	private double worldX(int longitudeE6) {
		return (longitudeE6 / 1E6 / 360 + 0.5) * worldSize();
	}

	private double worldY(int latitudeE6) {
		double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitudeE6 / 1E6)));
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize();
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint center = mapView.center;
		out.x = (int) Math.round(worldX(in.getLongitudeE6()) - worldX(center.getLongitudeE6()) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in.getLatitudeE6()) - worldY(center.getLatitudeE6()) + mapView.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.center;
		double size = worldSize();
		double wx = x - mapView.getWidth() / 2.0 + worldX(center.getLongitudeE6());
		double wy = y - mapView.getHeight() / 2.0 + worldY(center.getLatitudeE6());
		double lon = (wx / size - 0.5) * 360;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldSize() / EQUATOR_METERS);
	}
}
