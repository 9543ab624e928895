/*
 * Draws up to six forecast days side by side, each in an equal-width column filled top to bottom
 * with date, label, day icon, description, temperature range, night icon, night weather and wind.
 * setDays stores the array and asks for a redraw. On every pass, onDraw works out all positions
 * from the view's current size, using the drawing helpers and paint inherited from ChartBaseView.
 */
package whisper.forcast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import common.ui.chart.ChartBaseView;
import whisper.config2.ImageCache;
import whisper.data.WeatherData;
import whisper.data.render.WeatherTextLayout;

public final class ForecastChartView extends ChartBaseView
{
	private WeatherData[] days;
	private WeatherTextLayout textStyles = new WeatherTextLayout();
	/**
	 * Fractions of the column height for the six stacked sections; they add up to 0.98, leaving a
	 * sliver at the bottom.
	 */
	private static float sectionRatios[] = new float[]{0.13f, 0.26f, 0.14f, 0.26f, 0.14f, 0.05f};
	public ForecastChartView(Context context)
	{
		super(context);
	}
	
	public final void setDays(WeatherData[] days)
	{
		// The array is kept by reference; postInvalidate may be called from any thread.
		this.days = days;
		this.postInvalidate();
	}
	
	@Override
	protected final void onDraw(Canvas canvas)
	{
		if(this.days != null)
		{
			RectF cell = new RectF();
			
			int dayCount = this.days.length;
			// Only the first six entries are drawn; an empty array draws no columns but still
			// draws the right-edge line.
			if(6 < dayCount)
				dayCount = 6;
			
			float w = (float) getWidth() / dayCount; 
			
			for(int i = 0; i < dayCount; i++)
			{
				// Both edges are truncated from the same product, so neighbouring columns share an
				// edge; width 100 with six days gives 0–16, 16–33, 33–50 and so on.
				cell.left = (int)(i * w);
				cell.right = (int)(w * (i + 1));
				cell.bottom = getHeight();
				cell.top = 0;
				
				WeatherData dayWeather = this.days[i];
				
				if(dayWeather != null)
				{	
					//按比例自上而下绘制当天的各项内容
					RectF rc = new RectF(cell);
					
					rc.top = cell.top;
					// Each section's bottom is the previous bottom plus its ratio of the height;
					// for a height of 500 the bottoms run 65, 195, 265, 395, 465 and 490.
					rc.bottom = cell.height() * sectionRatios[0];
					float spaceTop = 5f;
					this.drawText(canvas, rc, dayWeather.getWeek(), this.textStyles.dateStyle, 0, 0);
					rc.top = rc.bottom + spaceTop;
					this.drawText(canvas, rc, dayWeather.getDayLabel(), this.textStyles.cityStyle, 0, 0);
					
					rc.top = rc.bottom + spaceTop;
					rc.bottom += cell.height() * sectionRatios[1];
					Bitmap iconBitmap = ImageCache.getIcon(dayWeather.getDayIcon());
					RectF iv = new RectF(rc);
					if(iconBitmap != null)
					{
						iv.bottom = rc.top + rc.height();
						this.drawBitmapInRect(canvas, iv, iconBitmap, true);
					}
					rc.top = rc.bottom + spaceTop;
					this.drawText(canvas, rc, dayWeather.getWeatherDesc(), this.textStyles.weatherStyle, 0, 0);
					
					String temp = dayWeather.formatMaxTemp() + "/" + dayWeather.formatMinTemp();
					rc.top = rc.bottom + spaceTop;
					rc.bottom += cell.height() * sectionRatios[2];
					this.drawText(canvas, rc, temp, this.textStyles.temperatureStyle, 0, 2);
					
					rc.top = rc.bottom;
					rc.bottom += cell.height() * sectionRatios[3];
					iconBitmap = ImageCache.getIcon(dayWeather.getNightIcon());
					iv = new RectF(rc);
					if(iconBitmap != null)
					{
						iv.bottom = rc.top + rc.height();
						this.drawBitmapInRect(canvas, iv, iconBitmap, true);
					}
					rc.top = rc.bottom;
					this.drawText(canvas, rc, dayWeather.getNightWeather(), this.textStyles.weatherStyle, 0, 0);
					
					rc.top = rc.bottom + spaceTop;
					rc.bottom += cell.height() * sectionRatios[4];
					this.drawText(canvas, rc, dayWeather.getWindDirection(), this.textStyles.windStyle, 0, 0);
					rc.top = rc.bottom;
					rc.bottom += cell.height() * sectionRatios[5];
					this.drawText(canvas, rc, dayWeather.getWindLevel(), this.textStyles.windStyle, 0, 2);
				}
				
				float em4 = cell.height() / 4f;
				// A null day leaves its column blank. Every column but the first still gets a
				// separator on its left edge, spanning the middle half of the height.
				if(i > 0)
					canvas.drawLine(cell.left, cell.top + em4, cell.left, cell.bottom - em4, paint);
			}
			
			paint.setColor(Color.WHITE);// 白色
			//绘制分隔线
			float em4 = getHeight() / 4f;
			canvas.drawLine(getWidth(), em4, getWidth(), 3 * em4, paint);
		}
	}

}
