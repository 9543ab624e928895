package whisper.city;

import java.util.ArrayList;
import java.util.List;

final class CityRefreshTask extends LoadTask {
	private CityRefresher refresher;
	// The cities as they stood when the task was made on the UI thread; later adds and removals
	// leave this copy alone.
	private List cities;
	
	CityRefreshTask(CityRefresher loader) {
		super(loader);
		this.refresher = loader;
		this.cities = new ArrayList(loader.cityList.getCities());
	}

	/**
	 * When cancelled is set, fills every city from cache, then fetches each in list order. Always
	 * returns null.
	 */
	@Override
	protected final String fetch() {
		int i;
		
		if (this.refresher.cancelled) {
			for (i = 0; i < cities.size(); i++) {
				CityEntry city = (CityEntry) cities.get(i);
				refresher.loadCache(city);
			}
		}
		for (i = 0; i < cities.size(); i++) {
			CityEntry city = (CityEntry) cities.get(i);
			refresher.fetchAndCache(city);
		}
		return null;
	}
}
