/*
 * Callbacks a CityEntry fires after its forecasts or weather are replaced.
 */
package whisper.city;

public interface WeatherListener {
	void onForecastChanged();
	void onWeatherChanged();
}
