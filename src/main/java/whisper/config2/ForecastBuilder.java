/*
 * Turns WeatherInfo records into WeatherData display objects. buildDay copies fields from one
 * record, plus an optional night record, into either a ForecastWeather or a DayWeather. buildToday
 * builds one ForecastWeather with a full date, a weekday and a lunar date. buildRangeDays reads a
 * list as day/night pairs and labels each pair with successive dates starting from today.
 */
package whisper.config2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import whisper.data.DayWeather;
import whisper.data.ForecastWeather;
import whisper.data.WeatherData;
import whisper.data.WeatherInfo;
import whisper.semicircle.LunarCalendar;

public final class ForecastBuilder extends AssetBackedModule {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is 0.
	 */
	private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private static final String DATE_FORMAT = "%d年%02d月%02d日";
	private static final String DATE_SHORT = "%02d/%02d";

	/**
	 * With offset 0 and future set, the label is 今天. Otherwise today's weekday index is shifted by
	 * offset modulo 7: a Friday (index 5) with offset 3 gives index 1, 周一. Callers here pass 0 or
	 * a non-negative loop index.
	 */
	private static String getWeekLabel(int offset, boolean future) {
		String weekday;
		if (0 == offset && future) {
			weekday = "今天";
		} else {
			int wd = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
			wd = (wd + offset) % 7;
			weekday = WEEKDAYS[wd];
		}
		return weekday;
	}

	private static WeatherData buildDay(
			WeatherInfo info, // day
			WeatherInfo night) {
		WeatherData fw;
		// Without a night record the result is a ForecastWeather that carries the details as
		// indexes. With one it is a DayWeather, and only then are the night fields below set.
		if (null == night) {
			fw = new ForecastWeather();
			((ForecastWeather)fw).setIndexes(info.getDetails());
		} else {
			fw = new DayWeather();
		}
		fw.setWeatherDesc(info.getVisibility());
		fw.setWeatherCode(info.getWind());
		if (null != night) fw.setNightWeather(night.getVisibility());

		// The night icon gets the opposite daytime flag from the day icon.
		boolean sunny = android.support.v4.a.a.isDaytime();
		fw.setWindDirection(info.getSunrise());
		fw.setWindLevel(info.getSunset());
		fw.setDayIcon(WeatherData.dayIconName(info.getWind(), sunny));
		if (null != night) fw.setNightIcon(WeatherData.dayIconName(night.getWind(), !sunny));

		String txt;
		int tmp;
		// The larger of the two getTemperature values is kept, with -100 as the marker for nothing
		// parsed. Day "28" and night "19" give 28. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		int max = -100;
		if (null != info && null != (txt = info.getTemperature()) && txt.length() > 0) {
			tmp = Integer.parseInt(txt);
			if (max < tmp) {
				max = tmp;
			}
		}
		if (null != night && null != (txt = night.getTemperature()) && txt.length() > 0) {
			tmp = Integer.parseInt(txt);
			if (max < tmp) {
				max = tmp;
			}
		}
		if (-100 != max) fw.setMaxTemp(max);

		// The minimum works the same way from the getCity strings, with 100 as the unset marker:
		// day "28" and night "19" give 19.
		int min = 100;
		if (null != info && null != (txt = info.getCity()) && txt.length() > 0) {
			tmp = Integer.parseInt(txt);
			if (min > tmp) {
				min = tmp;
			}
		}
		if (null != night && null != (txt = night.getCity()) && txt.length() > 0) {
			tmp = Integer.parseInt(txt);
			if (min > tmp) {
				min = tmp;
			}
		}
		if (100 != min) fw.setMinTemp(min);

		// The remaining fields come from the day record only.
		fw.setTemperature(info.getIcon());
		fw.setHumidity(info.getPressure());
		fw.setAlarms(info.getForecast());
		fw.setWindSpeedDay(info.getWindSpeed());
		fw.setRainfall(info.getHumidity());
		fw.setUpdateDate(info.getDate());

		return fw;
	}

	/**
	 * Today has no night part. It also gets the lunar date.
	 */
	public static ForecastWeather buildToday(WeatherInfo info) {
		ForecastWeather today = (ForecastWeather) buildDay(info, null);

		final Date date = Calendar.getInstance().getTime();
		final Calendar cal = Calendar.getInstance();

		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 before
		// DATE_FORMAT zero-pads month and day.
		final String dateStr = (null == date) ? "" :
				String.format(DATE_FORMAT, date.getYear() + 1900, date.getMonth() + 1, date.getDate());
		today.setDayLabel(dateStr);

		// Offset 0 with future false gives the weekday name, not 今天.
		today.setWeekLabel(getWeekLabel(0,false));

		// solarToLunar is given a 1-based month. Element 1 of its result indexes LUNAR_MONTHS and
		// element 2 goes to dayName.
		long[] longs = LunarCalendar.solarToLunar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
		today.setLunarDate("农历" + LunarCalendar.LUNAR_MONTHS[(int) longs[1]] + "月"+LunarCalendar.dayName((int) longs[2]));

		return today;
	}

	public static DayWeather[] buildRangeDays(List _withNight) {
		// Fewer than two entries returns null. len is size / 2, so a trailing unpaired entry is
		// skipped: 7 entries give 3 days.
		if (null == _withNight || _withNight.size() < 2) {
			return null;
		}
		int len = _withNight.size() / 2;
		final DayWeather[] result = new DayWeather[len];

		final Date date = Calendar.getInstance().getTime();
		// Set to midnight so each 24-hour step below moves the label to the next calendar day.
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);

		DayWeather dw;
		long time = date.getTime();
		for(int i = 0; i < len; ++i) {
			// Entry 2i is the day record and 2i+1 the night record. A non-null night means every
			// result is a DayWeather.
			dw = (DayWeather) buildDay((WeatherInfo) _withNight.get(2 * i),
					(WeatherInfo) _withNight.get(2 * i + 1));
			dw.setDayLabel(String.format(DATE_SHORT, date.getMonth() + 1, date.getDate()));
			dw.setWeekLabel(getWeekLabel(i, true));
			result[i] = dw;

			// Adds one day in milliseconds, 86,400,000, for the next label.
			time += 3600L * 24 * 1000;
			date.setTime(time);
		}
		return result;
	}

}
