/*
 * On a double tap, zooms the interactive map in by one level and reloads overlays only if setZoom
 * accepted the change.
 */
package whisper.alarm;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ZoomTapListener implements GestureDetector.OnDoubleTapListener {
	private MapLayout view;
	
	ZoomTapListener(MapLayout v) {
		view = v;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		if (view.map.isInteractive()) {
			if (true == view.map.setZoom(view.map.zoom + 1)) {
				view.refreshChildren();
			}
		}
		// Returns true whether or not it zoomed, so the double tap is always treated as handled.
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}
}
