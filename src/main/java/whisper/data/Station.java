/*
 * A warning placed on a map. parseStation fills the inherited warning fields from a station record
 * and keeps its coordinates as floats.
 */
package whisper.data;

import org.json.JSONObject;

public final class Station extends WarningInfo {

	public final float getLongitude() {
		return longitude;
	}

	public final void parseStation(JSONObject json) {
		setTimeText(json.optString("dateTime"));
		setStationName(json.optString("StationName"));
		setTypeCode(json.optString("signname"));
		setLevelIndex(json.optString("signcolor"));

		// A missing or non-numeric lon or lat becomes NaN, because optDouble returns NaN.
		longitude = (float) json.optDouble("lon");
		latitude = (float) json.optDouble("lat");
	}

	public final float getLatitude() {
		return latitude;
	}

	private float longitude;

	private float latitude;
}
