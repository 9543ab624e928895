package whisper.city;

import java.util.List;

final class CityRefreshTask extends LoadTask {
	private CityRefresher refresher;
	
	CityRefreshTask(CityRefresher loader) {
		super(loader);
		this.refresher = loader;
	}

	/**
	 * When cancelled is set, fills every city from cache, then fetches each in list order. Always
	 * returns null.
	 */
	@Override
	protected final String fetch() {
		int i;
		List cities;
		
		cities = this.refresher.cityList.getCities();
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
