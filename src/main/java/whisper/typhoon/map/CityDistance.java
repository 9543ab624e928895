/*
 * Holds one city read from a JSON object, its distance to a given point and a text line describing
 * it, and orders cities by that distance, nearest first.
 */
package whisper.typhoon.map;

import org.json.JSONObject;

final class CityDistance implements Comparable {
	private String cityName;
	private float latitude;
	private float longitude;
	private int distance;
	
	public CityDistance(JSONObject cityObject) {
		// Missing fields do not throw: optString gives an empty name and optDouble gives NaN
		// coordinates.
		cityName = cityObject.optString("name");
		latitude = (float)cityObject.optDouble("latitude");
		longitude = (float)cityObject.optDouble("longitude");		
	}
	
	public final String describe() {
		return String.format("距离 %s %d公里", cityName, distance);
	}
	
	/**
	 * Stores android.support.v4.a.a.distance's result cast to int, then integer-divided by 1000.
	 */
	public final void updateDistance(float latitude, float longitude) {
		// 距离以公里为单位
		distance = (int)android.support.v4.a.a.distance(this.latitude, this.longitude, latitude, longitude) / 1000;
	}
	
	/**
	 * Sorts ascending by distance. The subtraction cannot overflow, because each distance is an
	 * int divided by 1000.
	 */
	@Override
	public final int compareTo(Object another) {
		CityDistance cd = (CityDistance)another;
		return distance - cd.distance;
	}
}
