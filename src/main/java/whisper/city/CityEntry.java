/*
 * Holds one city's info with its latest weather and forecasts, and calls every registered
 * WeatherListener synchronously whenever either value is set. Entries order by city code.
 */
package whisper.city;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import whisper.data.DayWeather;
import whisper.data.ForecastWeather;

public final class CityEntry implements Comparable {
	private CityInfo city;
	private List listeners;
	private ForecastWeather weather;
	private DayWeather[] forecasts;
	
	public CityEntry(CityInfo city) {
		this.city = city;
		listeners = new ArrayList();
	}
	
	public void addListener(WeatherListener listener) {
		listeners.add(listener);
	}
	
	public CityInfo getCity() {
		return city;
	}
	
	public DayWeather[] getForecasts() {
		return forecasts;
	}
	
	public ForecastWeather getWeather() {
		return weather;
	}
	
	/**
	 * List.remove drops only the first equal registration, so a listener added twice stays
	 * registered once.
	 */
	public void removeListener(WeatherListener listener) {
		listeners.remove(listener);
	}
	
	@SuppressWarnings("unchecked")
	public void setForecasts(DayWeather[] forecasts) {
		this.forecasts = forecasts;
		// Listeners run in registration order, even when the new value is null or the same as
		// before.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			WeatherListener listener = (WeatherListener) iterator.next();
			listener.onForecastChanged();
		}
	}

	@SuppressWarnings("unchecked")
	public void setWeather(ForecastWeather weather) {
		this.weather = weather;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			WeatherListener listener = (WeatherListener) iterator.next();
			listener.onWeatherChanged();
		}
	}
	
	@Override
	public int compareTo(java.lang.Object another) {
		CityEntry city = (CityEntry) another;
		return this.city.getCode().compareTo(city.city.getCode());
	}
}
