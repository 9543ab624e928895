/*
 * Image view that zooms and pans its bitmap by editing suppMatrix, which is concatenated after
 * baseMatrix into the matrix ImageView draws with. zoomTo and translateBy are the only writers of
 * suppMatrix; the animation runnables and gallery gestures call them repeatedly from the view's
 * handler. Every frame change and every bitmap replacement resets the image to the scale that fits
 * it in the view.
 */
package whisper.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

/**
 * image view that scales and moves its bitmap through the image matrix.
 */

public final class ZoomImageView extends ImageView {

	private float minScale;
	private float maxScale = 2.5f;
	private Matrix baseMatrix = new Matrix();
	private Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	private Bitmap bitmap = null;
	private int bitmapHeight;
	private int bitmapWidth;
	/**
	 * Set by resetScale and returned by getMinScale; zoomTo uses it only on the first zoom.
	 */
	private float fitScale;
	protected Handler handler = new Handler();
	boolean autoFit;
	/**
	 * Counts zoomTo calls that had a bitmap. The first call (count 0) centres vertically by
	 * fitScale and pins an overhanging left edge to 0.
	 */
	private int zoomCount = 0;

	private Matrix getDisplayMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	};

	private void resetScale() {

		// The smaller of the two ratios fits the whole bitmap; for example, view 480×800 and
		// bitmap 960×640 give min(0.5, 1.25) = 0.5.
		fitScale = Math.min((float) getWidth() / bitmapWidth,
				(float) getHeight() / bitmapHeight);
		zoomTo(fitScale, getWidth() / 2.0f, getHeight() / 2.0f);
		
	}

	public final float getMinScale() {
		return fitScale;
	}

	int alpha = 0;//define intermediate value of animating transparency 
	float scrollOffsetY = 0.0f;//define intermediate value of animating scroll along vertical 
	float scrollOffsetX = 0.0f;//define intermediate value of animating for fling along vertical
	float correctionX = 0.0f;
	float correctionY = 0.0f;
	int easeDivisor = 2;

	protected final void animateScrollY(float step) {
		scrollOffsetY = 0.0f;
		long startTime = System.currentTimeMillis();
		handler.post(new ScrollFlingY(this, startTime, step / 200));
	}
	
	/**
	 * @param stepX horizontal fling step
	 * @param stepY vertical fling step
	 */
	protected final void startFling(float stepX, float stepY) {
		// Passes the steps and reset correction state to BoundsCorrector through these shared
		// fields.
		scrollOffsetX = stepX;
		scrollOffsetY = stepY;
		correctionX = correctionY = 0.0f;
		easeDivisor = 2;
		handler.post(new BoundsCorrector(this));
	}
	
	protected final void animateFling(float stepX, float stepY) {
		scrollOffsetX = scrollOffsetY = 0.0f;
		long startTime = System.currentTimeMillis();
		handler.post(new ScrollFling(this, startTime, stepX / 200,
				stepY / 200));
	}

	protected final void animateZoomTo(float scale, float pivotX,
			float pivotY) {
		
		float scaleStep = (scale - getBaseScale()) / 200;
		float s = getBaseScale();
		// Reads the field alpha; the local declared next only keeps the start value.
		float alphaStep = (255 - alpha) / 200.0f;
		int alpha = this.alpha;
		long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimator(this, startTime, s, scaleStep, alpha,
				alphaStep, pivotX, pivotY));
	}

	/**
	 * scales to the given factor (limited to the allowed range) around the
	 * given centre, then moves the image back into place inside the view.
	 */
	protected final void zoomTo(float scale, float centerX, float centerY) {
		// minScale here comes from the previous getBaseScale call. Before any such call it is 0,
		// so no lower limit applies.
		float newScale = scale;
		if (newScale > maxScale) {
			newScale = maxScale;
		} else if (newScale < minScale) {
			newScale = minScale;
		}
		// getBaseScale reads suppMatrix's scale, so the ratio makes the result equal newScale; for
		// example, going from 0.5 to 1.0 scales by 2 around the centre.
		float deltaScale = newScale / getBaseScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getDisplayMatrix());

		if (bitmap != null) {
			Matrix matrix = getDisplayMatrix();
			RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(rect);
			float viewHeight = rect.height();
			float viewWidth = rect.width();
			float deltaX = 0;
			float deltaY = 0;
			if (zoomCount != 0) {
				int height = getHeight();
				// An image shorter than the view is centred; for a taller one, only gaps at the
				// top or bottom are closed.
				if (viewHeight < height) {
					deltaY = (height - viewHeight) / 2 - rect.top;
				} else if (rect.top > 0) {
					deltaY = -rect.top;
				} else if (rect.bottom < height) {
					deltaY = getHeight() - rect.bottom;
				} else if (rect.top < 0 && zoomCount == 0) {
					deltaY = -rect.top;
				}
			} else {
				if (zoomCount == 0) {
					deltaY = (getHeight() - bitmap.getHeight() * fitScale) / 2
							- rect.top;
				}
			}
			int width = getWidth();
			if (viewWidth < width) {
				deltaX = (width - viewWidth) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < width) {
				deltaX = width - rect.right;
			}
			if (rect.left < 0 && zoomCount == 0) {
				deltaX = -rect.left;
			}
			zoomCount++;
			this.translateBy(deltaX, deltaY);
			setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * @param dx
	 *            Distance to scroll horizontally
	 * @param dy
	 *            Distance to scroll vertically
	 */
	public final void translateBy(float dx, float dy) {
		// Post-translation is in view pixels, unaffected by the current scale.
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	@Override
	public final void setImageBitmap(Bitmap bitmap) {
		Bitmap tempBitmap = this.bitmap;
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
		this.bitmapHeight = this.bitmap.getHeight();
		this.bitmapWidth = this.bitmap.getWidth();
		
		// Only a replacement triggers a refit; the first bitmap is fitted when layout calls
		// setFrame.
		if(tempBitmap != null)
		this.resetScale();
	}

	@Override
	protected final boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// Each time layout sets the frame, any zoom or pan is reset to fit scale.
		resetScale();
		return changed;
	}

	public final int getBitmapWidth() {
		return bitmapWidth;
	}

	public final int getBitmapHeight() {
		return bitmapHeight;
	}

	protected final float getBaseScale() {
		suppMatrix.getValues(matrixValues);
		// Side effect: the zoom floor becomes half the fit-to-width scale; for example, width 480
		// and bitmap width 960 give 0.25.
		minScale = getWidth() / 2.0f / bitmapWidth;
		return matrixValues[Matrix.MSCALE_X];
	}
}
