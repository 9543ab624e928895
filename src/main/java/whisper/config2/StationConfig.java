/*
 * Loads the stations JSON asset in the constructor, through the static assetManager set by
 * AssetBackedModule.setAssetManager. It builds a map from province name to that province's
 * counties, each a NamedValue with the county name as value and the county number as key.
 * getCounties returns the stored list for a province, and getCountyNum searches that list by name.
 */
package whisper.config2;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config.NamedValue;

public class StationConfig extends AssetBackedModule {
	private static final String kStationPath = "config/stations.json";

	private Map stationsByProvince; // Map<String, List<NamedValue>> 1 to n

	public StationConfig() {
		stationsByProvince = new Hashtable();
		loadStations();
	}

	private void loadStations() {
		// NamedValue:{ value:CountyName; key:CountyNo; }

		final JSONObject stations = android.support.v4.a.a.readAssetJson(assetManager,kStationPath);
		if (null == stations) {
			return;
		}

		List counties;
		NamedValue county;
		JSONObject station;
		JSONObject jc;
		JSONArray jcs;
		JSONArray jcounties;

		jcs = stations.optJSONArray("stations");
		if (null != jcs) {
			for (int i = 0; i < jcs.length(); ++i) {
				station = jcs.optJSONObject(i);
				if (null == station) {
					continue;
				}

				jcounties = station.optJSONArray("county");
				// A province without a county array is skipped entirely. A province whose entries
				// are all invalid still maps to an empty list.
				if (null == jcounties) {
					continue;
				}

				counties = new Vector();
				for (int j = 0; j < jcounties.length(); ++j) {
					jc = jcounties.optJSONObject(j);
					if (null == jc) {
						continue;
					}

					county = new NamedValue();
					county.value = jc.optString("county_name");
					county.key = jc.optString("county_num");
					counties.add(county);
				}

				final String province = station.optString("province");
				// A repeated province name replaces the earlier list. A missing province key is
				// stored under the empty string.
				stationsByProvince.put(province,counties);
			}
		}
	}

	public final String getCountyNum(String province, String name) {
		String result = null;
		final List counties = getCounties(province);
		if (null != counties) {
			NamedValue county;
			for (Iterator iterator = counties.iterator(); iterator.hasNext(); ) {
				county = (NamedValue) iterator.next();
				// Takes the first county whose name matches, ignoring case. The result stays null
				// for an unknown province, an unknown name or a null name.
				if (county.value.equalsIgnoreCase(name)) {
					result = county.key;
					break;
				}
			}
		}
		return result;
	}

	public final List getCounties(String province) {
		return (List) stationsByProvince.get(province);
	}

}
