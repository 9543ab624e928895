/*
 * Abstract relative-layout base for weather animations; the page's handler calls start() after
 * creating one and stop() before removing it.
 */
package whisper.forcast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class WeatherAnimatView extends RelativeLayout
{
	public WeatherAnimatView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public WeatherAnimatView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	abstract public void start();
	abstract public void stop();
}
