package whisper.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.a.a;
import android.util.Log;

import org.json.JSONObject;

import whisper.config2.ServiceRegistry;
import whisper.data.LocationInfo;
import whisper.util.RequestParams;

/**
 * Process-wide singleton that keeps the best location fix seen so far and the city record looked
 * up for it. It registers itself as the listener for the GPS and network providers.
 */
public final class LocationTracker implements LocationListener
{
	private static LocationTracker instance;
	private boolean listening;
	private LocationManager locationManager;
	private android.content.Context context;
	private Location lastLocation;
	private LocationInfo cityData;
	private LocationCallback callback;

	/**
	 * Seeds a default city and a matching "network" fix, so the getters return coordinates before
	 * any real fix arrives.
	 */
	private LocationTracker()
	{
		cityData = new LocationInfo();
		cityData.fromJson(a.parseJson("{'id':'59287','addr':'\u5e7f\u5dde','lon':'113.483','lat':'23.217','city':'\u5e7f\u5dde'}"));
		// A new Location has time 0, so any real fix stamped more than 30 s after the epoch counts
		// as significantly newer than this seed.
		lastLocation = new Location("network");
		lastLocation.setLongitude(cityData.getLongitude());
		lastLocation.setLatitude(cityData.getLatitude());
	}
	public static LocationTracker getInstance()
	{
		if (instance == null)
			instance = new LocationTracker();
		return instance;
	}

	/**
	 * Decides whether the fix replaces lastLocation. If it does, the fix's coordinates are posted
	 * to the SOAP URL and cityData is reloaded from the reply. The callback fires only when the
	 * city id changed. A null fix is ignored.
	 */
	private void onNewLocation(Location location)
	{
		final int THIRTY_SECONDS = 1000 * 30;

		boolean isBetterLocation = false;
		if (location != null)
		{
			if (lastLocation == null)
			{
				isBetterLocation = true;
			}

			else
			{
				// Check whether the new location fix is newer or older
				long timeDelta = location.getTime() - lastLocation.getTime();
				// Example: last fix at 100000 ms and new fix at 131000 ms give a delta of 31000,
				// which is over 30000, so the new fix is accepted whatever its accuracy.
				boolean isSignificantlyNewer = timeDelta > THIRTY_SECONDS;
				boolean isSignificantlyOlder = timeDelta < -THIRTY_SECONDS;
				boolean isNewer = timeDelta > 0;

				// If it's been more than thirty seconds since the current
				// location, use the new location
				if (isSignificantlyNewer)
				{
					isBetterLocation = true;
				}
				else if (isSignificantlyOlder)
				{
					// If the new location is more than thirty seconds older, it
					// must be worse
					isBetterLocation = false;
				}
				else
				{
					// Check whether the new location fix is more or less
					// accurate
					int accuracyDelta = (int) (location.getAccuracy() - lastLocation.getAccuracy());
					// getAccuracy() is a radius in metres, so a positive delta means the new fix
					// is worse. The int cast truncates, so a 0.7 m difference counts as equal.
					boolean isLessAccurate = accuracyDelta > 0;
					boolean isMoreAccurate = accuracyDelta < 0;
					// Example: old 50 m and new 260 m give a delta of 210, which is over 200, so
					// the fix is rejected even from the same provider.
					boolean isSignificantlyLessAccurate = accuracyDelta > 200;

					// Check if the old and new location are from the same
					// provider
					boolean isFromSameProvider = isSameProvider(location.getProvider(), lastLocation.getProvider());

					// Determine location quality using a combination of
					// timeliness and accuracy
					if (isMoreAccurate)
					{
						// Within the 30 s window a more accurate fix wins even when it is older.
						isBetterLocation = true;
					}
					else if (isNewer && !isLessAccurate)
					{
						isBetterLocation = true;
					}
					else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
					{
						// A newer fix that is up to 200 m worse is kept only when it comes from
						// the same provider.
						isBetterLocation = true;
					}
				}
			}

		}

		if (isBetterLocation)
		{
			lastLocation = location;

			RequestParams data = new RequestParams();
			data.addString("fun", "Location");
			data.addDouble("lon", lastLocation.getLongitude());
			data.addDouble("lat", lastLocation.getLatitude());

			// Read before fromJson overwrites the id, so the check below can detect a city change.
			String oldCity = cityData.getId();
			JSONObject jobj = a.b(ServiceRegistry.getSoapUrl(), data);
			cityData.fromJson(jobj);
			if (!cityData.getId().equals(oldCity) && callback != null)
				callback.onLocationUpdated();
		}
	}

	/**
	 * Null-tolerant comparison; two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2)
	{
		if (provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	public final void setContext(android.content.Context context)
	{
		this.context = context;
	}

	public final void setCallback(LocationCallback cb)
	{
		callback = cb;
	}

	public final double getLongitude()
	{
		return lastLocation == null ? 0 : lastLocation.getLongitude();
	}

	public final double getLatitude()
	{
		return lastLocation == null ? 0 : lastLocation.getLatitude();
	}

	public final LocationInfo getCityData()
	{
		return cityData;
	}

	public final String getCityName()
	{
		return cityData.getCity();
	}

	public final boolean isListening()
	{
		return listening;
	}

	public final void stop()
	{
		if (listening)
		{
			locationManager.removeUpdates(this);
			listening = false;
		}
	}

	/**
	 * setContext must have been called first. The last known fix, GPS preferred, goes through the
	 * same acceptance rule before listening starts.
	 */
	public final void start()
	{
		if (!listening)
		{
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Start from the last known fix, preferring GPS
			Location gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			onNewLocation(gpsLoc != null ? gpsLoc : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			// Listen to the network provider when the device has one
			if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)
			{
				// At most one update per 40000 ms and per 60 m of movement.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 40000, 60, this);
			}

			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 40000, 60, this);
			// Set only after both registrations succeed, so stop() never removes updates that were
			// not requested.
			listening = true;
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		Log.v("GPSTEST", "Got New Location of provider:" + location.getProvider());
		onNewLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}
}
