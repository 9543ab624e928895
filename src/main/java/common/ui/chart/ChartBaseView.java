package common.ui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import whisper.data.render.TextStyle;

/**
 * Base of the views that draw charts and labels on a canvas.
 */
public class ChartBaseView extends View {
	protected Paint paint = new Paint();
	protected float paddingX = 4;
	protected float paddingY = 4;
	protected float margin;
	protected float gap;

	public ChartBaseView(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	/**
	 * Draws text inside box. hAlign: 0 centre, 1 left, 2 right; vAlign: 0 centre, 1 top, 2 bottom.
	 */
	protected void drawText(Canvas canvas, RectF box, String text, TextStyle style, int hAlign, int vAlign) {
		if (text == null) {
			return;
		}
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(style.typeface);
		textPaint.setTextSize(style.getTextSize());
		textPaint.setColor(style.getColor());
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float width = textPaint.measureText(text);

		float x;
		if (hAlign == 1) {
			x = box.left + paddingX / 2;
		} else if (hAlign == 2) {
			x = box.right - paddingX / 2 - width;
		} else {
			x = box.centerX() - width / 2;
		}
		float y;
		if (vAlign == 1) {
			y = box.top + paddingY / 2 - metrics.ascent;
		} else if (vAlign == 2) {
			y = box.bottom - paddingY / 2;
		} else {
			y = box.centerY() - (metrics.ascent + metrics.descent) / 2;
		}
		canvas.drawText(text, x, y, textPaint);
	}

	/**
	 * Draws bitmap into box; with keepAspect it is scaled to fit and centred.
	 */
	protected void drawBitmapInRect(Canvas canvas, RectF box, Bitmap bitmap, boolean keepAspect) {
		RectF dst = new RectF(box);
		if (keepAspect) {
			float scale = Math.min(box.width() / bitmap.getWidth(), box.height() / bitmap.getHeight());
			float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
			dst.set(box.centerX() - w / 2, box.centerY() - h / 2, box.centerX() + w / 2, box.centerY() + h / 2);
		}
		canvas.drawBitmap(bitmap, null, dst, paint);
	}
}
