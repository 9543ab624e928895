package whisper.data;

import java.util.HashMap;

public final class ForecastWeather extends WeatherData {

	/**
	 * Returns null when no map is set or the type has no entry.
	 */
	public final WeatherIcon getIndex(String type){
		if (indexes==null){
			return null;
		}
		WeatherIcon icon = (WeatherIcon) indexes.get(type);
		return icon;
	}
	
	private HashMap indexes;
	
	public final void setIndexes(HashMap indexes){
		this.indexes = indexes;
	}
}
