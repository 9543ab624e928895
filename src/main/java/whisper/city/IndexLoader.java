package whisper.city;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.data.WeatherIcon;
import whisper.data.WeatherInfo;

final class IndexLoader {
	private JSONObject configJson;
	
	public IndexLoader(Context context) {
		configJson = android.support.v4.a.a.readAssetJson(context, "config/index.json");
	}

	/**
	 * For each "LiveIndex" entry, looks up the config array named by its "type". It adds a
	 * WeatherIcon for every config entry whose "index" equals the entry's own. Entries with no
	 * match add nothing.
	 */
	public final void loadIndexes(JSONObject json, WeatherInfo weather) {
		JSONObject obj1 = json.optJSONObject("indexs");
		if (obj1 != null) {
			JSONArray arr1 = android.support.v4.a.a.optArray(obj1, "LiveIndex");
			if (arr1 != null) {
				for (int i = 0; i < arr1.length(); i++) {
					JSONObject obj2 = arr1.optJSONObject(i);
					if (obj2 != null) {
						JSONArray arr2 = configJson.optJSONArray(obj2.optString("type"));
						if (arr2 != null) {
							for (int j = 0; j < arr2.length(); j++) {
								JSONObject obj3 = arr2.optJSONObject(j);
								if (obj3 != null) {
									if (obj3.optString("index").equals(obj2.optString("index"))) {
										WeatherIcon icon = new WeatherIcon();
										// The category comes from the live entry and the type from
										// the config entry. A repeated getIconKey() value overwrites
										// the earlier detail.
										icon.setIconKey(obj2.optString("type"));
										obj3.optString("index");
										WeatherIcon.reset();
										icon.setSubtitle(obj3.optString("mean"));
										icon.setRating(obj3.optString("rating"));
										icon.setTitle(obj3.optString("type"));
										icon.setDescription(obj3.optString("description"));
										weather.putDetail(icon.getIconKey(), icon);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
