/*
 * Shared slot through which a load task finds its position's view.
 */
package whisper.ui.gallery;

final class ViewHolder {
	ZoomImageView view;
}
