/*
 * Holds one forecast's display values: daily max and min temperatures, current temperature,
 * weather code and text, wind parts, humidity, rainfall, icons, labels, hourly forecasts and
 * warnings. Most members store text as given. Derived values come from formatting temperatures,
 * joining wind texts, filtering the rainfall marker and reading the day or night suffix of the
 * icon name. DayWeather and ForecastWeather extend it.
 */
package whisper.data;

import java.util.Date;
import java.util.List;

import whisper.config.IconPaths;

public class WeatherData {

	public static String dayIconName(String icon, boolean daytime) {
		// ("01", true) gives "01_day.png" and ("01", false) gives "01_night.png"; isDaytime tests
		// for the first suffix.
		return icon + (daytime ? "_day.png" : "_night.png");
	}

	public final String getWeatherCode() {
		return weatherCode;
	}

	public final void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
	}

	public final void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public final void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public final void setHourlyForecasts(List hourlyForecasts) {
		this.hourlyForecasts = hourlyForecasts;
	}

	public final String getDayLabel() {
		return dayLabel;
	}

	public final void setMinTemp(int minTemp) {
		this.minTemp = minTemp;
	}

	public final void setDayLabel(String dayLabel) {
		this.dayLabel = dayLabel;
	}

	public final Date getUpdateDate() {
		return updateDate;
	}

	public final void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}

	public final List getHourlyForecasts() {
		return hourlyForecasts;
	}

	public final void setTemperature(String temperature) {
		// Text that is not a number is ignored, and the previous value stays, 0 by default.
		try {
			this.temperature = Float.parseFloat(temperature);
		} catch (NumberFormatException e) {
		}
	}

	public final String formatTemperature() {
		// Rounds to one decimal using the default locale, e.g. 23.46 gives "23.5°".
		return String.format("%.1f°", temperature);
	}

	private static final String formatDegree(int value) {
		// 5 gives "5°" and -3 gives "-3°".
		return String.format("%d°", value);
	}

	public final void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public final String getWeatherDesc() {
		return weatherDesc;
	}

	public final void setLunarDate(String lunarDate) {
		this.lunarDate = lunarDate;
	}

	public final String getHumidity() {
		return humidity;
	}

	public final void setDayIcon(String dayIcon) {
		this.dayIcon = dayIcon;
	}

	public final void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public final String getLunarDate() {
		return lunarDate;
	}

	public final String getDayIcon() {
		return dayIcon;
	}

	public final void setNightIcon(String nightIcon) {
		this.nightIcon = nightIcon;
	}

	public final int getMaxTemp() {
		return maxTemp;
	}

	public final void setWindSpeedDay(String windSpeedDay) {
		this.windSpeedDay = windSpeedDay;
	}

	public final String formatMaxTemp() {
		return formatDegree(maxTemp);
	}

	public final void setWindSpeedNight(String windSpeedNight) {
		this.windSpeedNight = windSpeedNight;
	}

	public final int getMinTemp() {
		return minTemp;
	}

	public final void setWindLevel(String windLevel) {
		this.windLevel = windLevel;
	}

	public final String formatMinTemp() {
		return formatDegree(minTemp);
	}

	public final void setRainfall(String rainfall) {
		this.rainfall = rainfall;
	}

	public final String getWindDirection() {
		return windDirection;
	}

	// The night icon file, as dayIconName gives it; dayIcon holds the day icon.
	private String nightIcon;

	private String dayLabel;

	private String weatherCode;
	private int maxTemp;
	private int minTemp;
	private float temperature;
	private String weatherDesc;
	/**
	 * Starts as "" rather than null, so getHumidity returns "" until it is set.
	 */
	private String humidity="";
	private String lunarDate;
	private String dayIcon;

	private String windSpeedDay;
	private String windSpeedNight;
	private String windLevel;
	private String windDirection; // 风向

	private String rainfall;

	private Date updateDate;
	private List hourlyForecasts;

	private String weekLabel;
	private String nightWeather;
	private List alarms;

	public final void setWeekLabel(String weekLabel) {
		this.weekLabel = weekLabel;
	}

	public final String getWeek() {
		return weekLabel;
	}

	public final void setNightWeather(String nightWeather) {
		this.nightWeather = nightWeather;
	}

	public final String getNightWeather() {
		return nightWeather;
	}

	/**
	 * The warnings in force, null when the reply had none.
	 */
	public final void setAlarms(List alarms) {
		this.alarms = alarms;
	}

	public final List getAlarms() {
		return alarms;
	}

	/**
	 * Direction and level joined, e.g. "东南风3-4级"; an unknown direction appears as "null".
	 */
	public final String getWind() {
		return windDirection + windLevel;
	}

	public final String getNightIcon() {
		return nightIcon;
	}

	/**
	 * The asset path of the icon in dayIcon, e.g. "icon/weathers/01_day.png".
	 */
	public final String getWeatherIconPath() {
		return IconPaths.weatherIconDir + dayIcon;
	}

	public final String getWindSpeedText() {
		// Joins the day and night texts with no separator; a part never set appears as "null".
		return windSpeedDay + windSpeedNight;
	}

	public final String getWindSpeedDay() {
		return windSpeedDay;
	}

	public final String getWindSpeedNight() {
		return windSpeedNight;
	}

	public final String getWindLevel() {
		return windLevel;
	}

	/**
	 * "-9999.9" marks a missing reading and is treated as empty; a text never set stays null.
	 */
	private final String validRainfall() {
		if ("-9999.9".equalsIgnoreCase(rainfall)) {
			return "";
		}
		return rainfall;
	}

	/**
	 * True only for a numeric value above 0.01; false when no text was set. Non-numeric text makes
	 * parseFloat throw.
	 */
	public final boolean hasRainfall() {
		String rainfall = validRainfall();
		// "0.5" gives true, while "0.01", "0" and "-9999.9" give false.
		return rainfall != null && rainfall.length() != 0
				&& Float.parseFloat(validRainfall()) > 0.01f;
	}

	/**
	 * True when dayIcon ends with the "_day.png" suffix that dayIconName produces. A null
	 * dayIcon counts as not daytime.
	 */
	public final boolean isDaytime() {
		if (dayIcon == null) {
			return false;
		}
		return dayIcon.endsWith("_day.png");
	}
}
