/*
 * Holds one location parsed from a JSON object, keeping the coordinates as strings until they are
 * read as doubles.
 */
package whisper.data;

import org.json.JSONObject;

public final class LocationInfo 
{
	private String id;
	private String city;
	private String longitude;
	private String latitude;
	
	public final String getId()
	{
		return id;
	}
	
	public final void fromJson(JSONObject data)
	{
		if (data != null)
		{
			// optString yields "" for missing keys, so fields are never null after a load from a
			// non-null object.
			this.id = data.optString("id");
			data.optString("addr");
			this.longitude = data.optString("lon");
			this.latitude = data.optString("lat");
			this.city = data.optString("city");
		}
	}

	public final double getLongitude() {
		// Throws NumberFormatException when the key was missing (""), and NullPointerException if
		// fromJson never set it.
		return Double.parseDouble(longitude);
	}

	public final double getLatitude() {
		return Double.parseDouble(latitude);
	}

	public final String getCity() {
		return city;
	}
}
