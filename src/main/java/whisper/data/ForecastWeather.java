package whisper.data;

import java.util.HashMap;

public final class ForecastWeather extends WeatherData {

	/**
	 * Returns null when no map is set or the time has no entry.
	 */
	public final WeatherIcon getForecast(String time){
		if (forecasts==null){
			return null;
		}
		WeatherIcon icon = (WeatherIcon) forecasts.get(time);
		return icon;
	}
	
	private HashMap forecasts;
	
	public final void setForecasts(HashMap forecasts){
		this.forecasts = forecasts;
	}
}
