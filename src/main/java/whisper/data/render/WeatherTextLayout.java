/*
 * Builds the text styles for a weather box, all at size 16 scaled by the screen factor. It then
 * measures fixed sample strings to find the widest line. The resulting width and height live only
 * in local variables of the constructor.
 */
package whisper.data.render;

import android.graphics.PointF;

/** 根据文字测量本框布局 */
public final class WeatherTextLayout 
{
	/** 日期文字*/
	private String dateText = "17/03(周四)";
	/** 风力文字*/
	private String windText = "微风<2级";
	/** 天气文字*/
	private String weatherText = "多云转晴";
	/** 气温文字*/
	private String temperatureText = "27°";

	public TextStyle dateStyle;
	public TextStyle cityStyle;
	public TextStyle weatherStyle;
	public TextStyle windStyle;
	public TextStyle temperatureStyle;
	
	private TextStyle titleStyle;
	/**
	 * iconWidth and iconHeight are added directly to measured text widths, so they share those
	 * units.
	 */
	private int padding = 10;
	/** 天气图标 宽度*/
	private int iconWidth = 50;
	/** 天气图标 高度*/
	private int iconHeight = 50;
	
	public WeatherTextLayout() 
	{
		dateStyle = new TextStyle();
		dateStyle.setTextSize(16);
		cityStyle = new TextStyle();
		cityStyle.setTextSize(16);
		weatherStyle = new TextStyle();
		weatherStyle.setTextSize(16);
		windStyle = new TextStyle();
		windStyle.setTextSize(16);
		temperatureStyle = new TextStyle();
		temperatureStyle.setTextSize(16);
		titleStyle = new TextStyle();
		titleStyle.setTextSize(16);
		
		float w = 0;
		float h = 0;
		
		// w tracks the widest line seen so far, while h is overwritten with each line's height
		// rather than summed.
		PointF pt = dateStyle.measure(dateText);
		w = pt.x>0 ? pt.x : w;
		h = pt.y;
		
		pt = weatherStyle.measure(weatherText);
		w = pt.x>w ? pt.x : w;
		h = pt.y;

		pt = windStyle.measure(windText);
		w = pt.x>w ? pt.x : w;
		h = pt.y;

		pt = temperatureStyle.measure(temperatureText);
		// The icon width is counted with the temperature text, so a temperature text 30 wide
		// counts as 80.
		pt.x += iconWidth;
		w = pt.x>w ? pt.x : w;
	}
}
