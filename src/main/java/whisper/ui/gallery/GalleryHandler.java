/*
 * Turns message code 1, the code GalleryTimerTask sends, into a showNext call; every message also
 * reaches the base Handler.
 */
package whisper.ui.gallery;

import android.os.Handler;
import android.os.Message;

final class GalleryHandler extends Handler {

	private ImageGallery gallery;

	GalleryHandler(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			this.gallery.showNext();
			break;
		}
		super.handleMessage(message);
	}
}
