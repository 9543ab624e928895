/*
 * Serializable record of one city's code, names and coordinates, whose natural order follows the
 * index given through setIndex, not the code.
 */
package whisper.city;

import java.io.Serializable;

public final class CityInfo implements Serializable, Comparable {
	private String code, cityName, countyName;
	private double latitude, longitude;
	private int index;
	
	public String getCode() {
		return code;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	public String getCountyName() {
		return countyName;
	}
	
	/**
	 * Gives cityName alone when it equals countyName, otherwise joins the two with a dot: city "A"
	 * and county "B" give "A.B". A null cityName yields null.
	 */
	public String getFullName() {
		if (cityName == null) {
			return null;
		} else if (cityName.equals(countyName)) {
			return cityName;
		} else {
			return String.format("%s.%s", cityName, countyName);
		}
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	@Override
	public int compareTo(java.lang.Object another) {
		CityInfo city = (CityInfo) another;
		// Ascending by index: indexes 2 and 5 give -3, so the first sorts earlier.
		return this.index - city.index;
	}
	
	@Override
	public String toString() {
		return String.format("Code=%s, CityName=%s, CountyName=%s", code, cityName, countyName);
	}
}
