/*
 * A WeatherData subtype that adds no fields or methods.
 */
package whisper.data;

public final class DayWeather extends WeatherData {
}
