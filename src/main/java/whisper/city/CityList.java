/*
 * Keeps the cities as CityEntry objects in a list whose slot 0 holds the current city and slots 1
 * onward the followed ones. The constructor reads the followed cities from concerned_city.json,
 * and each add or removal writes slots 1 onward back to that file before telling the
 * CityListListeners. Weather refresh is handed to a CityRefresher built over this list.
 */
package whisper.city;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityList {
	private List cities;
	private List listeners;
	private Context context;
	private CityRefresher cityLoader;
	
	public CityList(Context context) {
		this.context = context;
		this.cityLoader = new CityRefresher(this.context, this);
		this.listeners = new ArrayList();
		this.cities = new ArrayList();
		// index 0 is reserved for the current city
		this.cities.add(null);
		loadConcerned();
	}
	
	/**
	 * Items that are not objects are skipped; a missing cityName stays null, while a missing
	 * countyName or code becomes "" and missing coordinates become NaN.
	 */
	private void loadConcerned() {
		JSONObject json = android.support.v4.a.a.readPrivateJson(context, "concerned_city.json");
		if (json != null) {
			JSONArray array = json.optJSONArray("city");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						CityInfo city = new CityInfo();
						city.setCountyName(item.optString("countyName"));
						city.setCityName(item.optString("cityName", null));
						city.setCode(item.optString("countyNumber"));
						city.setLongitude(item.optDouble("longitude"));
						// "lantitude" matches the key saveConcerned writes, so latitude survives
						// the round trip.
						city.setLatitude(item.optDouble("lantitude"));
						CityEntry entry = new CityEntry(city);
						cities.add(entry);
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void saveConcerned() {
		// A JSONException while building is ignored; writing is the last step, so the file then
		// stays as it was.
		try {
			JSONArray array = new JSONArray();
			// Starts at 1 so the current city in slot 0 is never written out.
			for (int i = 1; i < cities.size(); i++) {
				CityEntry entry = (CityEntry) cities.get(i);
				CityInfo city = entry.getCity();
				JSONObject item = new JSONObject();
				item.put("countyName", city.getCountyName());
				item.put("cityName", city.getCityName());
				item.put("countyNumber", city.getCode());
				item.put("longitude", city.getLongitude());
				item.put("lantitude", city.getLatitude());
				array.put(item);
			}
			JSONObject json = new JSONObject();
			json.put("city", array);
			android.support.v4.a.a.writePrivateJson(context, "concerned_city.json", json);
		} catch (JSONException e) {
			
		}
	}

	@SuppressWarnings("unchecked")
	public void addCity(CityEntry city) {
		cities.add(city);
		saveConcerned();
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			CityListListener listener = (CityListListener) iterator.next();
			// The entry was appended, so its position is size minus one.
			listener.onCityAdded(this.cities.size() - 1);
		}
	}

	public void addListener(CityListListener listener) {
		listeners.add(listener);
	}
	
	public boolean containsCity(CityInfo city) {
		boolean result = false;
		
		// Skips slot 0, so a match with the current city alone does not count; entries match by
		// code.
		for (int i = 1; i < cities.size(); i++) {
			CityEntry entry = (CityEntry) cities.get(i);
			if (entry.getCity().getCode().equals(city.getCode())) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public CityEntry getCity(int index) {
		return (CityEntry) this.cities.get(index);
	}

	
	public List getCities() {
		return cities;
	}
	
	public WeatherLoader getLoader() {
		return cityLoader;
	}
	
	public int indexOf(CityEntry city) {
		return cities.indexOf(city);
	}
	
	public void refresh() {
		cityLoader.refresh();
	}
	
	public void removeCity(int index) {
		// Listeners get only onListChanged, not the removed index.
		this.cities.remove(index);
		saveConcerned();
		
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			CityListListener listener = (CityListListener) iterator.next();
			listener.onListChanged();
		}
	}

	public void removeListener(CityListListener listener) {
		listeners.remove(listener);
	}
	
	public void setCurrentCity(CityEntry city) {
		// Replaces slot 0 without saving or notifying listeners.
		cities.set(0, city);
	}
}
