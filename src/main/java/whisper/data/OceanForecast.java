/*
 * Holds one ocean forecast for an observatory and hour: visibility and wave ranges, day and night
 * weather, wind and gust texts. Each of the three text getters merges a day value with its night
 * value, giving a single text when the two match.
 */
package whisper.data;

public final class OceanForecast {
	private String observatory;
	private String dayWeather;
	/**
	 * The untranslated code, while dayWeather holds the text OceanLoader derives from it.
	 */
	private String dayWeatherRaw;
	public final void setDayWeatherRaw(String dayWeatherRaw) {
		this.dayWeatherRaw = dayWeatherRaw;
	}

	public final String getDayWeatherRaw() {
		return dayWeatherRaw;
	}

	private String nightWeather;

	private int hour;
	private int minVis;
	private int maxVis;
	private int minWave;
	private int maxWave;
	
	private String dayWind;
	private String nightWind;

	private String dayGust;
	private String nightGust;

	public final int getHour() {
		return hour;
	}

	public final void setHour(int hour) {
		this.hour = hour;
	}

	public final void setObservatory(String obtid) {
		this.observatory = obtid;
	}

	public final String getObservatory() {
		return observatory;
	}

	public final void setMaxVis(int maxVis) {
		this.maxVis = maxVis;
	}

	public final void setMinVis(int minVis) {
		this.minVis = minVis;
	}

	public final void setDayWeather(String dayWeather) {
		this.dayWeather = dayWeather;
	}

	public final String getDayWeatherText() {
		// dayWeather must be set, since equals is called on it. A day of "晴" and a night of "多云"
		// give "晴转多云"; equal texts give just one.
		if (dayWeather.equals(nightWeather)) {
			return dayWeather;
		} else {
			return String.format("%s转%s", dayWeather, nightWeather);
		}
	}
	
	public final void setMaxWave(int maxWave) {
		this.maxWave = maxWave;
	}

	public final void setNightWeather(String nightWeather) {
		this.nightWeather = nightWeather;
	}

	public final String getDayWindText() {
		// Same rule as the weather text. OceanLoader builds both winds by string concatenation, so
		// neither is null after a load.
		if (dayWind.equals(nightWind)) {
			return dayWind;
		} else {
			return String.format("%s转%s", dayWind, nightWind);
		}
	}

	public final void setMinWave(int minWave) {
		this.minWave = minWave;
	}

	public final void setDayWind(String dayWind) {
		this.dayWind = dayWind;
	}
	
	public final String getGustText(){
		// Both gusts carry the 阵风 prefix from OceanLoader, so they match only when their levels
		// match.
		if (dayGust.equals(nightGust)){
			return dayGust;
		}else{
			return String.format("%s转%s", dayGust,nightGust);
		}
	}
	
	public final void setNightWind(String nightWind) {
		this.nightWind = nightWind;
	}

	public final int getMaxWave() {
		return maxWave;
	}

	public final void setDayGust(String windGust) {
		this.dayGust=windGust;
	}

	public final int getMinWave() {
		return minWave;
	}

	public final void setNightGust(String windGust){
		this.nightGust=windGust;
	}
	
	public final int getMaxVis() {
		return maxVis;
	}

	public final int getMinVis() {
		return minVis;
	}
}
