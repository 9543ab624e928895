/*
 * Receives the alarms under a tap from AlarmMapView, which calls it only with a non-empty list.
 */
package whisper.alarm;

import java.util.List;

public interface SelectionListener {
	
	public abstract void onSelected(List alarms);

}
