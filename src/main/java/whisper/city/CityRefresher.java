/*
 * A WeatherLoader tied to a CityList, whose refresh starts a new CityRefreshTask over the list's
 * entries.
 */
package whisper.city;

import android.content.Context;

public final class CityRefresher extends WeatherLoader {
	protected CityList cityList;
	
	public CityRefresher(Context context, CityList cityList) {
		super(context);
		this.cityList = cityList;
		
	}
	
	public final void refresh() {
		cancelled = true;
		task = new CityRefreshTask(this);
		task.execute(new String[0]);
	}
}
