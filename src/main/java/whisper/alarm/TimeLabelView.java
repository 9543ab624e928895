/*
 * Draws the stored Date in a semi-transparent white box with black text in one corner of the view,
 * then lets each added legend overlay draw from the bottom-right corner. The corner follows
 * alignment, which starts at 0 (top left) and is changed only by setAlignmentBottomLeft.
 */
package whisper.alarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import common.ui.chart.ChartBaseView;

import whisper.data.render.TextStyle;
import whisper.ui.LegendPainter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class TimeLabelView extends ChartBaseView {

	private List overlays;
    private SimpleDateFormat timeFormat;
    private TextStyle textMeasure;
    private Date date;
    private int alignment;
	
	public TimeLabelView(Context context) {
		super(context);
		overlays = new ArrayList();
		textMeasure = new TextStyle();
		timeFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u65f6mm\u5206");
	}
	
	public final void setAlignmentBottomLeft() {
		alignment = 2;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final void addOverlay(LegendPainter overlay) {
		if (overlay != null) {
			// Null overlays are ignored, so the draw loop never receives one.
			overlays.add(overlay);
		}
	}
	
	public final void removeOverlay(LegendPainter overlay) {
		overlays.remove(overlay);
	}

	// Drops every legend overlay.
	public final void reset() {
		overlays.clear();
		invalidate();
	}
	

	@Override
	protected final void onDraw(Canvas canvas) {
		String date_string = "Time:null";
		if (date != null) {
			date_string = timeFormat.format(date);
		}
		// Box width is the text width plus paddingX and 10 pixels; box height is paddingY plus the
		// text ascent.
		float width = textMeasure.measureWidth(date_string) + paddingX + 10F;
		float height = paddingY + textMeasure.getAscent();

		// 0: top left, 1: bottom right, 2: bottom left
		RectF rect = new RectF();
		if (alignment == 0) {
			rect.bottom = height;
			rect.right = width;
		} else if (alignment == 1) {
			// For a 480x800 view and a 150x40 box, alignment 1 gives the rectangle from 330,760 to
			// 480,800.
			rect.left = getWidth() - width;
			rect.top = getHeight() - height;
			rect.right = getWidth();
			rect.bottom = getHeight();
		} else if (alignment == 2) {
			rect.right = width;
			rect.top = getHeight() - height;
			rect.bottom = getHeight();
		}
		
		// Alpha 200 leaves the white about 78% opaque.
		paint.setColor(Color.WHITE);
		paint.setAlpha(200);
		canvas.drawRect(rect, paint);
		textMeasure.setColor(Color.BLACK);
		drawText(canvas, rect, date_string, textMeasure, 0, 2);
		
		// Overlays get the point 8 pixels in from the bottom-right corner and are drawn in the
		// order they were added.
		int x = getWidth() - 8;
		int y = getHeight() - 8;
		for (Iterator iterator = overlays.iterator(); iterator.hasNext(); ((LegendPainter)iterator.next()).draw(canvas, x, y));
	}
	
}
