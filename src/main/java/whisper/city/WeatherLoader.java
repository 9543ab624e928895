/*
 * Loads a city's daily and hourly forecasts and hands them to the city entry and the listener.
 * load starts a LoadTask, whose background thread calls fetchAndCache; loadCache replays the
 * vectors saved in the city's cache file on the caller's thread. Both paths end in dispatch, which
 * reads the shared mDailyForecasts and mHourlyForecasts fields. A listener must be set before
 * either path runs, because dispatch calls it.
 */
package whisper.city;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.a.a;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import whisper.config2.ForecastBuilder;
import whisper.config2.ServiceRegistry;
import whisper.data.WarningInfo;
import whisper.data.WeatherInfo;
import whisper.util.RequestParams;

public class WeatherLoader {
	private Vector mHourlyForecasts;
	private Vector mDailyForecasts;
	CityEntry cityEntry;
	WeatherParser parser;
	LoadListener listener;

	protected LoadTask task;
	protected boolean cancelled = false;
	private boolean refreshing = true;

	private Vector fetchWeather(String cityCode,
			int type /* 0 - daily, 1 - hourly */) {
		RequestParams params = new RequestParams();
		params.addString("fun", "getweather");
		params.addString("stationid", cityCode);
		String now = a.now();
		params.addString("time", now);

		params.addInt("ispre", type);
		JSONObject data = a.b(ServiceRegistry.getSoapUrl(), params);
		// The parser is built lazily, and LoadTask sets it back to null after each load, so every
		// load builds a new one.
		if (parser == null) {
			parser = new WeatherParser(context);
		}
		// A null reply gives null from parseWeathers, and fetchAndCache then skips writing the
		// cache.
		return parser.parseWeathers(data);
	}

	private Context context;

	public WeatherLoader(Context context) {
		this.context = context;
	}

	private void dispatch(CityEntry citye) {
		if (mDailyForecasts != null) {
			if (mDailyForecasts.size() > 0) {
				citye.setWeather(ForecastBuilder
						.buildToday((WeatherInfo) mDailyForecasts.get(0)));
			}
		}
		// onLoaded fires only when hourly data exist. From fetchAndCache it runs on the LoadTask
		// background thread.
		if (mHourlyForecasts != null) {
			citye.setForecasts(ForecastBuilder.buildRangeDays(mHourlyForecasts));
			listener.onLoaded(citye);
		}
	}

	public final void load(CityEntry citye) {
		cancelled = false;
		cityEntry = citye;
		task = new LoadTask(this);
		task.execute(new String[0]);
	}

	public final void setListener(LoadListener listener) {
		this.listener = listener;
	}

	public final void disableRefresh() {
		refreshing = false;
	}

	protected final void loadCache(CityEntry citye) {
		CityInfo city = citye.getCity();
		String cachename = city.getCode() + ".weather";
		Object params[] = a.readObjects(context, cachename);
		if (params != null) {
			// Slot 0 holds the daily and slot 1 the hourly forecasts, the same order fetchAndCache
			// writes them in.
			mDailyForecasts = (Vector) params[0];
			mHourlyForecasts = (Vector) params[1];
			dispatch(citye);
		}
	}

	public final void cancel() {
		task.cancel(true);
	}

	protected final void fetchAndCache(CityEntry citye) {
		CityInfo city = citye.getCity();
		String code = city.getCode();
		mHourlyForecasts = fetchWeather(code, 1);
		// After disableRefresh, daily forecasts are not fetched again, and whatever
		// mDailyForecasts held before is kept, for example vectors from loadCache.
		if (refreshing) {
			mDailyForecasts = fetchWeather(code, 0);
		}
		if (mDailyForecasts != null) {
			if (mDailyForecasts.size() > 0) {
				List <WarningInfo>items = ((WeatherInfo) mDailyForecasts.get(0))
						.getForecast();
				if (items != null) {
					for (WarningInfo info : items) {
						info.setStationName(city.getCountyName());
					}
				}
			}
		}
		// Nothing is written unless both vectors are present, so one failed fetch skips caching
		// for this load.
		if (mHourlyForecasts != null && mDailyForecasts != null) {
			String cachename = code + ".weather";
			Serializable params[] = new Serializable[] { mDailyForecasts, mHourlyForecasts };
			a.writeObjects(context, cachename, params);
		}
		dispatch(citye);
	}

	public final boolean isRunning() {
		return task.getStatus() != AsyncTask.Status.FINISHED;
	}
}
