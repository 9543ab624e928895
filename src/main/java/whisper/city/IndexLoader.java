/*
 * Turns the live index entries of a weather JSON into WeatherIcon details: each entry under
 * indexs.LiveIndex is looked up by its type in the asset config/index.json, and each config item
 * whose index equals the entry's becomes a detail on the WeatherInfo.
 */
package whisper.city;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.data.WeatherIcon;
import whisper.data.WeatherInfo;

final class IndexLoader {
	private JSONObject configJson;
	
	public IndexLoader(Context context) {
		// Read once per loader; loadIndexes expects it to be non-null.
		configJson = android.support.v4.a.a.readAssetJson(context, "config/index.json");
	}

	public final void loadIndexes(JSONObject json, WeatherInfo weather) {
		JSONObject indexes = json.optJSONObject("indexs");
		if (indexes != null) {
			JSONArray liveIndexes = android.support.v4.a.a.optArray(indexes, "LiveIndex");
			if (liveIndexes != null) {
				for (int i = 0; i < liveIndexes.length(); i++) {
					JSONObject live = liveIndexes.optJSONObject(i);
					if (live != null) {
						JSONArray configs = configJson.optJSONArray(live.optString("type"));
						if (configs != null) {
							for (int j = 0; j < configs.length(); j++) {
								JSONObject config = configs.optJSONObject(j);
								if (config != null) {
									// Compared as strings, so "1" and "01" do not match, while a
									// missing index on both sides reads as "" and does match.
									if (config.optString("index").equals(live.optString("index"))) {
										WeatherIcon icon = new WeatherIcon();
										// The category comes from the live entry and the type from
										// the config entry. A repeated getIconKey() value overwrites
										// the earlier detail.
										icon.setIconKey(live.optString("type"));
										config.optString("index");
										WeatherIcon.reset();
										icon.setSubtitle(config.optString("mean"));
										icon.setRating(config.optString("rating"));
										icon.setTitle(config.optString("type"));
										icon.setDescription(config.optString("description"));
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
