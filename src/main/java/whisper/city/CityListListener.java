/*
 * Receives CityList changes; onCityAdded gets the appended entry's index.
 */
package whisper.city;

public interface CityListListener {
	void onCityAdded(int index);
	void onListChanged();
}
