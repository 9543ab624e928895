/*
 * Loads the wind JSON asset in its constructor, through the shared AssetManager, into a map from
 * each entry's index string to a WindEntry holding a direction and a level. The two getters look
 * up an index and differ on a miss: getDirection returns null, while getLevel returns an empty
 * string.
 */
package whisper.config2;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WindConfig extends AssetBackedModule {
	private static final String kWindPath = "config/wind.json";

	private Map windEntries;

	public WindConfig() {
		windEntries = new Hashtable();
		loadWind();
	}

	private void loadWind() {
		final JSONObject wind = android.support.v4.a.a.readAssetJson(assetManager,kWindPath);
		if (null == wind) {
			return;
		}

		String key;
		WindEntry item;
		JSONObject iw;
		final JSONArray iws = wind.optJSONArray("wind");
		if (null != iws) {
			for (int i = 0; i < iws.length(); ++i) {
				iw = iws.optJSONObject(i);
				if (null != iw) {
					key = iw.optString("index");
					
					item = new WindEntry();

					item.setDirection(iw.optString("dir"));
					iw.optString("todir");
					item.setLevel(iw.optString("level"));
					iw.optString("tolevel");

					// A repeated index replaces the earlier entry, so the last one wins.
					windEntries.put(key,item);					
				}
			}
		}
	}

	public final String getDirection(String key) {
		final WindEntry entry = (WindEntry) windEntries.get(key);
		return null == entry ? null : entry.getDirection();
	}

	public final String getLevel(String index) {
		final WindEntry entry = (WindEntry) windEntries.get(index);
		return null == entry ? "" : entry.getLevel();
	}

}
