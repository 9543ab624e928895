/*
 * Draws a legend of colored swatches with right-aligned labels, stacked upward from a given
 * corner.
 */
package whisper.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import whisper.model.ScreenScale;

public final class LegendPainter
{
	private String[] labels;
	private int[] colors;
	private Paint textPaint = new Paint();
	
	public LegendPainter(String[] paraLabels, int[] paraColors)
	{
		labels = paraLabels;
		colors = paraColors;
		
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(20 * ScreenScale.getScaleX());
		textPaint.setAntiAlias(true);
	}
	
	/**
	 * x and y give the bottom-right corner; rows grow upward from y, one text height each.
	 */
	public final void draw(Canvas canvas, int x, int y)
	{
		if(labels == null || colors == null)
			return;
		
		int labelNum = labels.length;
		Rect rect;
		int color;
		int textHeight = (int)textPaint.getTextSize();
		int rectWidth = 40;
		x -= rectWidth;
		// For example, with 3 labels and a text size of 20, the first row starts at y minus 60 and
		// the last ends at y.
		int initY = y - labelNum * textHeight;
		
		for(int i = 0; i < labelNum; i++)
		{
			rect = new Rect(x, initY, x + rectWidth, initY + textHeight);
			// colors needs at least as many entries as labels.
			color = colors[i];
			
			textPaint.setColor(color);
			canvas.drawRect(rect, textPaint);
			
			textPaint.setColor(Color.BLACK);
			// The right-aligned label ends 5 pixels left of the swatch, with its baseline 3 pixels
			// above the row bottom.
			canvas.drawText(labels[i], x - 5, initY + textHeight - 3, textPaint);
			
			initY += textHeight;
		}
	}
}
