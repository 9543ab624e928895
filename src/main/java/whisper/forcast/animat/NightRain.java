/*
 * Shows its inflated layout as a fixed WeatherAnimatView: start and stop are final and empty, and
 * onFinishInflate only defers to the superclass.
 */
package whisper.forcast.animat;

import android.content.Context;
import android.util.AttributeSet;

import whisper.forcast.ui.WeatherAnimatView;

public class NightRain extends WeatherAnimatView {
	public NightRain(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void start() {
	}

	@Override
	public final void stop() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
