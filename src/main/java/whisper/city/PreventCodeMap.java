/*
 * Maps warning sign codes to descriptions from the asset config/prevent.json and copies those
 * descriptions onto the WarningInfo items of a WeatherInfo.
 */
package whisper.city;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.data.WarningInfo;
import whisper.data.WeatherInfo;

public final class PreventCodeMap {
	private HashMap descriptions = new HashMap();
	
	public PreventCodeMap(Context context) {
		JSONObject item;
		
		JSONArray signCodes = android.support.v4.a.a.readAssetJson(context, "config/prevent.json").optJSONArray("signcodes");
		for (int j = 0; j < signCodes.length(); j++) {
			item = signCodes.optJSONObject(j);
			// A later item with the same index replaces the earlier description.
			descriptions.put(item.optString("index"), item.optString("description"));
		}
	}
	
	public String getDescription(String key) {
		return (String) descriptions.get(key);
	}
	
	public void applyDescriptions(WeatherInfo info) {
		Iterator iterator;
		
		List forecast = info.getForecast();
		if (forecast != null && !forecast.isEmpty()) {
			WarningInfo warning;
			// The update step runs after each next(), so every item gets the description found by
			// its icon name, or null when none matches.
			for (iterator = forecast.iterator(); iterator.hasNext(); warning.setDescription((String) descriptions.get(warning.getIconName()))) {
				warning = (WarningInfo) iterator.next();
			}
		}
	}
}
