/*
 * Toggles zoom on a double tap for the gallery's selected ZoomImageView, always zooming about the
 * centre of the gallery.
 */
package whisper.ui.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	
	private ImageGallery gallery;

	DoubleTapListener(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		View currentView = this.gallery.getSelectedView();
		if (currentView instanceof ZoomImageView) {
			ZoomImageView imageView = (ZoomImageView) currentView;
			// Above the minimum scale it zooms back out to the minimum; at or below it, it zooms
			// to 2x.
			if (imageView.getBaseScale() > imageView.getMinScale())
				imageView.animateZoomTo(imageView.getMinScale(),
						this.gallery.getWidth() / 2,
						this.gallery.getHeight() / 2);
			else
				imageView.animateZoomTo(2.0F, this.gallery.getWidth() / 2,
						this.gallery.getHeight() / 2);
		}
		// The tap is consumed even when the selected view is not a ZoomImageView.
		return true;
	}
}
