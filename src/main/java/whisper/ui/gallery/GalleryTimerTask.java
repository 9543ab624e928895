/*
 * Runs on a Timer thread and only posts message 1 to the gallery's handler, which performs the
 * slide change.
 */
package whisper.ui.gallery;

import java.util.TimerTask;

final class GalleryTimerTask extends TimerTask {
	private ImageGallery gallery;

	GalleryTimerTask(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void run() {
		this.gallery.handler.sendEmptyMessage(1);
	}
}
