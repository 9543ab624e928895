/*
 * Per-alarm state shared by AlarmMapView's layout, draw and touch steps.
 */
package whisper.alarm;

import android.graphics.PointF;

import whisper.data.Station;

final class AlarmMarker {

	Station alarm;
	PointF screenPosition;
	boolean visible;

}
