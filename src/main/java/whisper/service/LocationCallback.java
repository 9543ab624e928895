package whisper.service;

/**
 * Notified after a location update changes the looked-up city id.
 */
public interface LocationCallback
{
	void onLocationUpdated();
}
