/*
 * Maps weather codes to display text, read once from the "weather" array of config/weather.json
 * when the map is built. translate returns the mapped text, or the code itself when no entry
 * exists.
 */
package whisper.city;

import android.content.Context;
import android.support.v4.a.a;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DescriptionMap {

	private Map descriptions = new Hashtable();

	private final void loadDescriptions(Context context) {
		if (descriptions.size() <= 0) {
			JSONObject obj = a.readAssetJson(context, "config/weather.json");
			if (obj != null) {
				JSONArray array = obj.optJSONArray("weather");
				if (array != null) {
					for (int i = 0; i < array.length(); ++i) {
						JSONObject weather = array.optJSONObject(i);
						if (weather != null) {
							String index = weather.optString("index");
							String description = weather.optString("desciption");
							// optString gives "" for a missing key, and a later entry with the
							// same index replaces an earlier one.
							descriptions.put(index, description);
						}
					}
				}
			}
		}
	}
	
	public DescriptionMap(Context context){
		loadDescriptions(context);
	}
	
	public final String translate(String value){
		String desc = (String) descriptions.get(value);
		if (desc!=null){
			return desc;
		}
		// A code with no entry comes back unchanged, so a caller never gets null for a non-null
		// input.
		return value;
	}

}
