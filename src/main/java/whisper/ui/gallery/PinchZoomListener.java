/*
 * Scales the gallery's selected ZoomImageView by the ratio between the current two-finger distance
 * and the distance at the first two-pointer move after a touch-down. That ratio multiplies the
 * scale captured at touch-down. It returns false, so the view's own touch handling still runs.
 */
package whisper.ui.gallery;

import android.view.MotionEvent;
import android.view.View;

final class PinchZoomListener implements View.OnTouchListener {
	private float startDistance;
	private float startScale;
	private ImageGallery gallery;

	PinchZoomListener(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		View selectedView = this.gallery.getSelectedView();
		if (selectedView instanceof ZoomImageView) {
			ZoomImageView imageView = (ZoomImageView) selectedView;
			// Clearing the baseline lets the next two-finger move record a new one.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.startDistance = 0.0F;
				this.startScale = imageView.getBaseScale();
			}
			if ((event.getAction() == MotionEvent.ACTION_MOVE) && (event.getPointerCount() == 2)) {
				float dx = event.getX(0) - event.getX(1);
				float dy = event.getY(0) - event.getY(1);
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				if (this.startDistance == 0.0F) {
					this.startDistance = distance;
				} else {
					// Example: start scale 1, baseline 200 px, fingers now 300 px apart gives
					// scale 1.5 and a target of 1.5.
					float scale = distance / this.startDistance;
					// Targets at or below the minimum are skipped; dx + getX(1) is just getX(0),
					// so the zoom centre is the first pointer.
					if (this.startScale * scale > imageView.getMinScale())
						imageView.zoomTo(this.startScale * scale, dx
								+ event.getX(1), dy + event.getY(1));
				}

			}

		}
		return false;
	}
}
