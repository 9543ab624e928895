package whisper.city;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads one city at a time: each onLoadFinish starts the next, stopping after the last.
 */
public final class CityCycler implements LoadListener {
	private Context context;
	private List cities;
	private WeatherLoader loader;
	private int index;
	
	@SuppressWarnings("unchecked")
	public CityCycler(Context context, List cities) {
		this.context = context;
		this.cities = new ArrayList(); 
		
		for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
			this.cities.add(new CityEntry((CityInfo) iterator.next()));
		}
	}

	/**
	 * Returns null when no code matches. Every entry needs a non-null code.
	 */
	public CityEntry findCity(String code) {
		CityEntry result = null;
		
		for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
			CityEntry entry = (CityEntry) iterator.next();
			if (entry.getCity().getCode().equals(code)) {
				result = entry;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Always restarts from the first city; an empty list loads nothing. The loader is created
	 * once, with refresh disabled, and reused.
	 */
	public void start() {
		if (loader == null) {
			loader = new WeatherLoader(context);
			loader.disableRefresh();
			loader.setListener(this);
		}
		
		index = 0;
		if (index < cities.size()) {
			CityEntry city = (CityEntry) cities.get(index);
			loader.load(city);
		}
	}
	
	@Override
	public void onLoadFinish() {
		index++;
		if (index < cities.size()) {
			CityEntry city = (CityEntry) cities.get(index);
			loader.load(city);
		}
	}
	
	@Override
	public void onLoaded(CityEntry city) {
		
	}
	
	@Override
	public void onLoadStart() {
		
	}
}
