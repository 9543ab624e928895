/*
 * Gallery that lets one drag or fling either pan a zoomed image or move to another item. Each
 * gesture handler reads the selected ZoomImageView's scaled bitmap size and matrix translation. If
 * the image fits the view, the Gallery default runs; otherwise the image pans until an edge shows,
 * and then the gallery takes over. At the first or last item a drag shifts the whole gallery,
 * which slides back on release. Auto-play replaces touch handling with a one-second timer.
 */
package whisper.ui.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;

import java.util.Timer;

/**
 * lets the user scroll backward or forward through the main gallery easily if
 * the focus is at the first or last image, 2 Ways : 1. drag; 2. fling
 */
public class ImageGallery extends Gallery {
	private boolean scrollEnabled = true;
	private float downX;
	private float offsetX;
	/**
	 * Distance from the touch-down point to the left edge at the first item, or to the right edge
	 * at the last. With it, the drag check in ACTION_MOVE reduces to keeping x inside the view.
	 */
	private float edgeSlack;
	private int downPosition;
	private PinchZoomListener touchListener;
	private GestureDetector gestureDetector;
	Handler handler = new GalleryHandler(this);
	private Timer autoPlayTimer;

	public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Only this constructor creates gestureDetector and touchListener, which onTouchEvent and
	 * stopAutoPlay rely on.
	 */
	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new DoubleTapListener(this));
		touchListener = new PinchZoomListener(this);
		this.setOnTouchListener(touchListener);

	}

	// selects the next image, wrapping around to the first one
	static void selectNextLooped(ImageGallery gallery) {
		if (gallery.getCount() != 0) {
			// Wraps with modulo; for example, with 5 items position 4 goes to 0.
			gallery.setSelection((gallery.getSelectedItemPosition() + 1)
					% gallery.getCount());
		}
	}

	/**
	 * Unlike selectNextLooped, stops at the last item instead of wrapping.
	 */
	public final void showNext() {
		int pos = getSelectedItemPosition() + 1;
		if (pos < this.getCount())
			setSelection(pos, true);
	}

	public final void showPrevious() {
		int pos = getSelectedItemPosition() - 1;
		if (pos >= 0)
			setSelection(pos, true);
	}

	public final void startAutoPlay() {
		if (!isAutoPlaying()) {
			// Pinch-zoom touch handling is off while playing, and stopAutoPlay puts it back. The
			// first tick runs at once, then every 1000 ms.
			this.setOnTouchListener(null);
			autoPlayTimer = new Timer();
			autoPlayTimer.schedule(new GalleryTimerTask(this), 0, 1000);
		}
	}

	public final boolean isAutoPlaying() {
		return autoPlayTimer != null;
	}

	public final void stopAutoPlay() {
		// Needs auto-play to be running, because autoPlayTimer is dereferenced.
		autoPlayTimer.cancel();
		autoPlayTimer = null;
		this.setOnTouchListener(touchListener);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A finger moving right reveals the previous item, so it maps to the left key.
		boolean goingLeft = e2.getX() > e1.getX();

		if (goingLeft) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		View v = this.getSelectedView();
		if (v instanceof ZoomImageView) {
			ZoomImageView iv = (ZoomImageView) v;

			// Displayed size is the bitmap size times the scale from getBaseScale; the matrix
			// translation gives the image's left and top in view pixels.
			float ivWidth = iv.getBitmapWidth() * iv.getBaseScale();
			float ivHeight = iv.getBitmapHeight() * iv.getBaseScale();
			float[] m = new float[9];
			iv.getImageMatrix().getValues(m);
			float top = m[Matrix.MTRANS_Y];
			float left = m[Matrix.MTRANS_X];
			float bottom = top + ivHeight;
			float right = left + ivWidth;

			// the whole image is visible: switch to the neighbouring item
			if (((int) ivWidth <= this.getWidth())
					&& ((int) ivHeight <= this.getHeight())) {
				return this.onKeyDown(keyCode, null);
			}

			// Half the spare height, the top offset that centres an image shorter than the view.
			float blank = (this.getHeight() - ivHeight) / 2;
			if (((int) ivWidth > this.getWidth())
					&& ((int) ivHeight > this.getHeight())) {
				if (top > 0) {
					iv.animateScrollY(-top);
				} else if (bottom < this.getHeight()) {
					iv.animateScrollY(this.getHeight() - bottom);
				} else {
					// A sixth of the velocity is the pan distance. For example, velocityX -1200
					// gives -200; with left -100, right 700 and width 480 both edges stay outside
					// the view, so the image pans instead of the item changing.
					float stepX = velocityX / 6;
					float stepY = velocityY / 6;
					if ((right + stepX >= this.getWidth() && left
							+ stepX <= 0)
							|| Math.abs(velocityX) <= 100) {
						iv.startFling(stepX, stepY);
					} else {
						return this.onKeyDown(keyCode, null);
					}
				}

			} else {
				float stepX = velocityX / 6;
				if ((right + stepX >= this.getWidth() && left + stepX <= 0)
						|| Math.abs(velocityX) <= 100) {
					// Re-centres vertically: with height 800 and image height 600, blank is 100,
					// so top 40 scrolls down by 60.
					if (top < blank) {
						iv.animateScrollY(blank - top);
					} else if (bottom > this.getHeight() - blank) {
						iv.animateScrollY(blank - top);
					}
				} else {
					return this.onKeyDown(keyCode, null);
				}
			}
		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View v = this.getSelectedView();
		if (v instanceof ZoomImageView) {
			ZoomImageView iv = (ZoomImageView) v;
			float[] m = new float[9];
			iv.getImageMatrix().getValues(m);
			float ivWidth = iv.getBitmapWidth() * iv.getBaseScale();
			float ivHeight = iv.getBitmapHeight() * iv.getBaseScale();
			
			// if image has been fully shown, then run default onScroll method, 
			if (((int) ivWidth <= this.getWidth())
					&& ((int) ivHeight <= this.getHeight())) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				float left = m[Matrix.MTRANS_X];
				float right = left + ivWidth;
				Rect rect = new Rect();
				iv.getGlobalVisibleRect(rect);// already translated
				// scrolling towards the next image
				if (distanceX > 0) {
					// rect.left above zero means the gallery itself is already shifted, so the
					// gallery keeps scrolling rather than the image.
					if (rect.left > 0) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if (right < this.getWidth() ) {	
						// right edge of the image is already visible
						super.onScroll(e1, e2, distanceX, distanceY);// do not eat the event.so that will move to next selected item	
					}else {
						iv.translateBy(-distanceX, -distanceY);
					}
				} else if (distanceX < 0) {
					// if the left edge is already visible, run default onScroll method, do not eat the event, so that will move to previous	
					if (rect.right < this.getWidth()) {						
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if(left > 0){
						super.onScroll(e1, e2, distanceX, distanceY);
					}
					else {
						iv.translateBy(-distanceX, -distanceY);
					}
				}
			}
		} else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}
		// Always false, whether the image or the gallery moved.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// While auto-playing, every touch is consumed without reaching the Gallery.
		if (isAutoPlaying()) {
			result = true;
		} else {
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (scrollEnabled) {
					downX = event.getX();
					offsetX = 0;
					downPosition = this.getSelectedItemPosition();
					// edgeSlack is set only at the first or last item, the only positions where
					// the overscroll drag applies.
					if (downPosition == this.getCount() - 1) {
						edgeSlack = this.getWidth() - downX;
					}
					if (downPosition == 0) {
						edgeSlack = downX;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (scrollEnabled
						&& (downPosition == 0 || downPosition == this
								.getCount() - 1)) {
					int pos = this.getSelectedItemPosition();
					if ((pos == 0 || pos == this.getCount() - 1)
							&& offsetX != 0) {
						// Slides the gallery from its drag offset back to rest over 300 ms.
						Animation a = new TranslateAnimation(offsetX, 0, 0, 0);
						a.setDuration(300);
						a.setFillAfter(true);
						this.startAnimation(a);
					}
				}
				ZoomImageView iv;
				View v = this.getSelectedView();
				if (v instanceof ZoomImageView) {
					iv = (ZoomImageView) v;
				} else {
					break;
				}

				float ivWidth = iv.getBitmapWidth() * iv.getBaseScale();
				float ivHeight = iv.getBitmapHeight() * iv.getBaseScale();
				if (((int) ivWidth <= this.getWidth())
						&& ((int) ivHeight <= this.getHeight())) {
					break;
				}

				float[] m = new float[9];
				iv.getImageMatrix().getValues(m);
				float top = m[Matrix.MTRANS_Y];
				float bottom = top + ivHeight;
				if (((int) ivWidth > this.getWidth())
						&& ((int) ivHeight > this.getHeight())) {
					if (top > 0) {
						iv.animateScrollY(-top);
					}
					if (bottom < this.getHeight()) {
						iv.animateScrollY(this.getHeight() - bottom);
					}
					break;
				}

				float blank = (this.getHeight() - ivHeight) / 2;

				if (top < blank) {
					iv.animateScrollY(blank - top);
				} else if (bottom > this.getHeight() - blank) {
					iv.animateScrollY(blank - top);
				}
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (scrollEnabled
						&& (downPosition == 0 || downPosition == this
								.getCount() - 1)) {
					View v = this.getSelectedView();
					if (v instanceof ZoomImageView) {
						ZoomImageView iv = (ZoomImageView) v;
						float[] m = new float[9];
						iv.getImageMatrix().getValues(m);

						float ivWidth = iv.getBitmapWidth()
								* iv.getBaseScale();
						float left = m[Matrix.MTRANS_X];
						float right = left + ivWidth;
						if (downPosition == 0) {
							// At the first item, with part of the image still hidden to the left,
							// the drag pans the image. downX moves with the finger, so the
							// overscroll offset starts from here once the edge shows.
							if (left < 0) {
								downX = event.getX();
								break;
							}
						} else {
							if (right > this.getWidth()) {
								downX = event.getX();
								break;
							}
						}
					}

					float x = event.getX();
					offsetX = x - downX;

					if (downPosition == 0) {
						if ((offsetX > 0) && (offsetX < this.getWidth())
								&& (x > downX - edgeSlack)) {

						} else {
							offsetX = 0;
							downPosition = this.getSelectedItemPosition();
							break;
						}
					} else {
						if ((offsetX < 0)
								&& (offsetX > -(this.getWidth() << 1))
								&& (x < downX + edgeSlack)) {

						} else {
							offsetX = 0;
							// A drag out of range drops the offset; refreshing downPosition ends
							// overscroll if the selection has left the edge item.
							downPosition = this.getSelectedItemPosition();
							break;
						}
					}

					// Equal start and end with fillAfter hold the gallery shifted by offsetX until
					// the next move.
					Animation a = new TranslateAnimation(offsetX, offsetX, 0, 0);
					a.setDuration(25);
					a.setFillAfter(true);
					this.startAnimation(a);
				}
				break;
			}
			default:
				break;
			}

			// The Gallery still gets every event, so its own scrolling and selection keep working.
			result = super.onTouchEvent(event);

		}
		return result;
	}

}
