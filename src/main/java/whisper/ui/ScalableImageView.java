package whisper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

import whisper.alarm.LoadListener;

/**
 * Provide scale/translate capability for an image.
 */
public class ScalableImageView extends ImageView implements View.OnTouchListener
{

	private int tapDownX, tapDownY;

	private Matrix matrix;

	/**
	 * Upper bound for the absolute scale. minScale is set to the fit scale on each layout.
	 */
	private float	maxScale	= 4.0f;
	private float	minScale;

	private float	fitScale;
	private boolean pinching;
	private float	lastSpread;
	private int		lastX, lastY;

	/**
	 * Reused by getMatrixValue on every read, so no array is allocated per call.
	 */
	private final float[] matrixValues = new float[9];

	/**
	 * Constructs a ScalableImageView
	 */
	public ScalableImageView(Context context)
	{
		super(context);
		initMatrix();
	}

	/**
	 * Constructs a ScalableImageView
	 */
	public ScalableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initMatrix();
	}

	/**
	 * Helper to calculate distance between 2 points
	 */
	private static float distance(float x0, float x1, float y0, float y1)
	{
		float x = x0 - x1;
		float y = y0 - y1;
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Helper to fetch a matrix value
	 */
	private float getMatrixValue(Matrix matrix, int valueIndex)
	{
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}

	/**
	 * Resets the matrix and records the drawable's intrinsic size. The touch listener is attached
	 * only when a drawable exists. setImageBitmap calls this again so the size follows the new
	 * bitmap.
	 */
	private void initMatrix()
	{
		setScaleType(ScaleType.MATRIX);
		matrix = new Matrix();

		Drawable d = getDrawable();
		if (d != null)
		{
			imageWidth = d.getIntrinsicWidth();
			imageHeight = d.getIntrinsicHeight();
			setOnTouchListener(this);
		}
	}

	/**
	 * Scale the image by a relative factor around the pixel at (focusX, focusY)
	 *
	 * @param scale
	 *            - the factor to multiply the current scale by
	 * @param focusX
	 *            - horizontal position of center of zooming relative to image
	 * @param focusY
	 *            - vertical position of center of zooming relative to image
	 */
	private void zoomTo(float scale, int focusX, int focusY)
	{

		// The lower bound applies to every factor. The upper bound applies only to enlarging
		// factors, so zooming out from above maxScale still works. Example: scale 2 with factor 3
		// gives 6, which exceeds 4 and is rejected.
		if (getScale() * scale < minScale)
			return;

		if (scale >= 1 && getScale() * scale > maxScale)
			return;

		matrix.postScale(scale, scale);

		// position the view so that the focus point remains stationary.
		matrix.postTranslate(-(viewWidth * scale - viewWidth) / 2, -(viewHeight * scale - viewHeight) / 2);
		// Then moves the focus point toward the centre by its offset times the factor.
		matrix.postTranslate(-(focusX - viewWidth / 2) * (scale), 0);
		matrix.postTranslate(0, -(focusY - viewHeight / 2) * (scale));

		setImageMatrix(matrix);

	}

	/**
	 * Return the current absolute scale of the image.
	 */
	private float getScale()
	{
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	private float getTransX()
	{
		return getMatrixValue(matrix, Matrix.MTRANS_X);
	}

	private float getTransY()
	{
		return getMatrixValue(matrix, Matrix.MTRANS_Y);
	}

	private long	lastTapTime	= 0;
	private boolean tapped;

	/**
	 * Bounds translation
	 */
	private void clampTranslation()
	{
		// Pulls the image back so no gap shows at an edge, then centres an image smaller than the
		// view along that axis. Example: a 300 px wide image in a 400 px view ends at x = 50.
		int scaledWidth = (int) (imageWidth * getScale());
		int scaledHeight = (int) (imageHeight * getScale());
		if (getTransX() < -(scaledWidth - viewWidth))
			matrix.postTranslate(-(getTransX() + scaledWidth - viewWidth), 0);
		if (getTransX() > 0)
			matrix.postTranslate(-getTransX(), 0);
		if (getTransY() < -(scaledHeight - viewHeight))
			matrix.postTranslate(0, -(getTransY() + scaledHeight - viewHeight));
		if (getTransY() > 0)
			matrix.postTranslate(0, -getTransY());

		if (scaledWidth < viewWidth)
			matrix.postTranslate((viewWidth - scaledWidth) / 2, 0);
		if (scaledHeight < viewHeight)
			matrix.postTranslate(0, (viewHeight - scaledHeight) / 2);
		setImageMatrix(matrix);
	}

	/**
	 * Shows the bitmap cached under url at once; otherwise starts a BitmapLoadTask. The cache is
	 * created on first use.
	 */
	public final void loadImage(String url)
	{
		if (bitmapCache == null)
			bitmapCache = new HashMap();
		Bitmap bmp = (Bitmap) bitmapCache.get(url);
		if (bmp != null)
		{
			setImageBitmap(bmp);
		}
		else
		{
			new BitmapLoadTask(this, url).execute(new String[0]);
		}
	}

	HashMap bitmapCache;

	LoadListener imageListener;

	/**
	 * Runs on every layout. It resets the matrix to fit the whole image, scaling to width unless
	 * the height would overflow, and makes that fit the minimum zoom. Example: an 800×600 image in
	 * a 400×600 view gives 0.5.
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b)
	{
		viewWidth = r - l;
		viewHeight = b - t;
		matrix.reset();

		fitScale = (float) r / imageWidth;

		int centerX = 0;
		int centerY = 0;

		if (fitScale * imageHeight > viewHeight)
		{
			fitScale = (float) viewHeight / (float) imageHeight;
			matrix.postScale(fitScale, fitScale);
			centerX = (r - viewWidth) / 2;
		}
		else
		{
			matrix.postScale(fitScale, fitScale);
			centerY = (b - viewHeight) / 2;
		}
		matrix.postTranslate(centerX, centerY);
		setImageMatrix(matrix);
		minScale = fitScale;
		clampTranslation();
		return super.setFrame(l, t, r, b);
	}

	public final void setImageListener(LoadListener l)
	{
		imageListener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	/**
	 * Double tap toggles between min and max zoom around the tap, a two-finger pinch zooms about
	 * the view centre, and a one-finger drag pans. The event is always consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		int activePointerCount = event.getPointerCount();

		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			if (event.getPointerCount() <= 1)
			{
				pinching = false;
				if (tapped)
				{
					// released a double tap
					if (30 > Math.abs(tapDownX - event.getX()) + Math.abs(tapDownY - event.getY()))
					{
						int focusX = tapDownX;
						int focusY = tapDownY;

						// At or within 0.1 of the minimum, zooms to the maximum; otherwise back to
						// the minimum. zoomTo takes relative factors, hence the division. Example:
						// at 1.0 with max 4, the factor is 4.
						if (minScale == getScale() || getScale() - minScale <= 0.1f)
						{
							zoomTo(maxScale / getScale(), focusX, focusY);
						}
						else
						{
							zoomTo(minScale / getScale(), focusX, focusY);
						}
						clampTranslation();
					}
				}
			}
			tapped = false;
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if (event.getPointerCount() >= 2)
			{

				lastSpread = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
				pinching = true;
			}
			else
			{
				// A second press within 400 ms and 30 px of the previous one arms the double tap.
				if (System.currentTimeMillis() <= lastTapTime + 400 && 30 > Math.abs(lastX - event.getX()) + Math.abs(lastY - event.getY()))
				{
					tapped = true;
					tapDownX = (int) event.getX();
					tapDownY = (int) event.getY();
				}
				lastTapTime = System.currentTimeMillis();
				lastX = (int) event.getX();
				lastY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (activePointerCount >= 2 && pinching)
			{ // Double Finger (Pinch) gesture

				float spread = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
				// The spread change is normalised by the view diagonal, then (1 + p) is squared.
				// Example: diagonal 500 and a spread that grows by 50 give p = 0.1 and a factor of
				// 1.21.
				float pinchPercent = (spread - lastSpread) / FloatMath.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);
				lastSpread = spread;

				pinchPercent += 1;

				pinchPercent *= pinchPercent;// scale more drastically :
				zoomTo(pinchPercent, viewWidth / 2, viewHeight / 2);
				clampTranslation();

			}
			else if (!pinching)
			{ // One Finger / Click gesture

				// Pans by the movement since the last event. lastX and lastY are also set on
				// press, so the first move does not jump.
				int xDiff = lastX - (int) event.getX();
				int yDiff = lastY - (int) event.getY();
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				matrix.postTranslate(-xDiff, -yDiff);
				clampTranslation();
			}
			break;
		default:
			break;

		}

		return true;

	}

	private int		imageWidth, imageHeight;
	private int		viewWidth, viewHeight;

	/**
	 * initMatrix runs after super so it reads the new bitmap's drawable.
	 */
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		initMatrix();

	}

}
