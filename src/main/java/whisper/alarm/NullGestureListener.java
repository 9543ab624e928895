/*
 * Gesture listener that ignores every callback, returning false wherever a result is required.
 * MapLayout uses it only because a GestureDetector needs one before a double-tap listener can be
 * attached.
 */
package whisper.alarm;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class NullGestureListener implements GestureDetector.OnGestureListener {
	@Override
	public final boolean onDown(MotionEvent event) {
		// False leaves the down event unconsumed by this listener.
		return false;
	}

	@Override
	public final boolean onFling(
			MotionEvent e1, 
			MotionEvent e2, 
			float velocityX, 
			float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}

	@Override
	public final boolean onScroll(
			MotionEvent e1, 
			MotionEvent e2, 
			float distanceX, 
			float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
