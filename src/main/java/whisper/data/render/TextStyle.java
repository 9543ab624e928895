/*
 * Bundles text size, color and typeface for drawing, with the size scaled by ScreenScale's
 * horizontal factor. Strings are measured with a Paint configured from these values.
 */
package whisper.data.render;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import whisper.model.ScreenScale;

/** 文字样式*/
public final class TextStyle 
{
	private String fontFamily = "宋体";
	/**
	 * This is the unscaled base size; the constructor multiplies it by the scale.
	 */
	private float textSize = 20;
	private int color = Color.WHITE;
	private int style = Typeface.BOLD;
	public Typeface typeface;

	public TextStyle()
	{
		super();
		textSize *= ScreenScale.getScaleX();
		typeface = Typeface.create(fontFamily,style);
	}
	
	public final void setColor(int value)
	{
		color = value;
	}
	
	public final int getColor()
	{
		return color;
	}
	
	public final void setTextSize(float value)
	{
		// The given value is scaled, so with a scale of 1.5 setTextSize(16) stores 24, and
		// getTextSize returns that scaled value.
		textSize = value * ScreenScale.getScaleX();
	}
	
	public final float getTextSize()
	{
		return textSize;
	}
	
	/**
	 * 测量文字的提供顶部的高度
	 */
	public final float getAscent()
	{
        // A fresh Paint is built on each call, and nothing is cached between measurements.
        Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Android reports ascent as a negative offset above the baseline, so the absolute value
		// gives a positive height.
		return Math.abs(fontMetrics.ascent);
	}
	
	/**
	 * 测量文字的宽度
	 */
	public final float measureWidth(String text)
	{
        Paint textPaint = new Paint();
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(textSize);
		// 计算出文字的宽度
		float w = textPaint.measureText(text);
		return w;
	}
	
	/**
	 * 测量文字的大小
	 */
	public final PointF measure(String text)
	{
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		PointF pt = new PointF();
		pt.x = paint.measureText(text);
		// Height is the line extent from ascent to descent, rounded up to a whole pixel.
		pt.y = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		return pt;
	}
}
