/*
 * Picks a weather animation layout from the first entry of a city's forecasts, inflates each
 * layout at most once into a static cache, and supplies the falling-rain animation shared by the
 * rain views. Callers pass the result of getLayoutForWeather to loadWeatherView, which returns
 * null for 0. clearCache drops every cached view, so the next load inflates the layout again.
 */
package whisper.forcast.animat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.HashMap;

import whisper.activity.R;
import whisper.city.CityEntry;
import whisper.data.DayWeather;
import whisper.data.ForecastWeather;
import whisper.data.WeatherData;
import whisper.forcast.ui.WeatherAnimatView;

public final class WeatherAnimatHelper {
	/**
	 * Keyed by boxed layout id; views stay here until clearCache runs, so a repeated load with the
	 * same id returns the same instance.
	 */
	private static HashMap viewCache = new HashMap();

	// Maps today's weather code to an animation layout, or 0 when there is none.
	public static int getLayoutForWeather(final CityEntry city) {
		if (city != null) {
			final DayWeather[] forecasts = city.getForecasts();
			if (forecasts != null && forecasts.length > 0) {
				final WeatherData today = forecasts[0];
				if (today != null) {
					// parseInt throws NumberFormatException on a non-numeric code, and nothing in
					// this method catches it.
					final int weatherCode = Integer.parseInt(today.getWeatherCode());
					final boolean day = today.isDaytime();
					switch (weatherCode) {
					case 0:
						return day ? R.layout.weather_day_fine : R.layout.weather_night_fine;
					
					case 1:
					case 2:
						final ForecastWeather currentWeather = city.getWeather();
						// Codes 1 and 2 ignore daytime: they show the rain layout only when the
						// current weather reports rainfall, and the day cloudy layout otherwise.
						return (currentWeather != null && currentWeather.hasRainfall()) ? R.layout.weather_night_rain : R.layout.weather_day_cloudy;

					case 3:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 42:
						return R.layout.weather_night_rain;
						
					case 4:
						return R.layout.weather_night_thunderstorm;

					case 5:
						return R.layout.weather_day_hail;
						
					case 6:
						return R.layout.weather_day_snowrain;
						
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 26:
					case 27:
					case 28:
						return R.layout.weather_day_snow;
					
					case 18:
					case 41:
						return R.layout.weather_day_fog;
						
					case 19:
						return R.layout.weather_day_freezingrain;
						
					case 20:
					case 29:
					case 30:
					case 31:
						return R.layout.weather_day_sandstorm;
					
					default:
						break;
					}
				}
			}
		}
		return 0;
	}
	
	public static WeatherAnimatView loadWeatherView(final Context context, final int layoutId) {
		if (layoutId == 0) {
			return null;
		}
		
		WeatherAnimatView weatherView = (WeatherAnimatView) viewCache.get(layoutId);
		if (weatherView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			weatherView = (WeatherAnimatView) inflater.inflate(layoutId, null);
			viewCache.put(layoutId, weatherView);
		}
		
		return weatherView;
	}

	public static void clearCache() {
		viewCache.clear();
	}
	
	static void animateRain(final ImageView[] rainDrops) {
		final float slope = 3.0f;
		final float totalHeight = 1600.0f;
		for (int i = 0; i < rainDrops.length; i++) {
	        // startY lies in (-4800, 0]; for example, random 0.5 gives -0.5 * 1600 * 3 = -2400, so
	        // drops start at staggered heights above the view.
	        final float startY = (float) -(Math.random() * totalHeight * slope);
	        // Both x values are the index i, so drop i is shifted i pixels to the right and falls
	        // straight down.
	        final TranslateAnimation fall = new TranslateAnimation(i, i, startY, totalHeight);
	        fall.setRepeatCount(5000);
	        fall.setRepeatMode(Animation.RESTART);
			final int duration = 1000;
			// Duration grows with distance. For startY -2400, (1600 + 2400) / 3200 * 1000 = 1250
			// ms, so every drop falls at the same 3200 pixels per second.
			fall.setDuration((long) (((totalHeight - startY) / (totalHeight * 2)) * duration));
	        fall.setDetachWallpaper(true);
	        fall.setFillAfter(true);
	        fall.setFillBefore(true);
	        
	        rainDrops[i].startAnimation(fall);
		}
	}
}
