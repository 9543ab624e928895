/*
 * Fills the day_rain container with 800 drop images, each inflated from one of two layouts chosen
 * at random. start hands them to WeatherAnimatHelper to fall, and stop clears each one's
 * animation. Both depend on the rainDrops array that onFinishInflate creates, so inflation must
 * finish before either is called.
 */
package whisper.forcast.animat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import whisper.activity.R;
import whisper.forcast.ui.WeatherAnimatView;

public class DayRain extends WeatherAnimatView {
	private ImageView[] rainDrops;
	
	public DayRain(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void start() {
		WeatherAnimatHelper.animateRain(this.rainDrops);
	}

	@Override
	public final void stop() {
		for (final ImageView point : this.rainDrops) {
			point.clearAnimation();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final RelativeLayout weatherContainer = (RelativeLayout) findViewById(R.id.day_rain);
		final int[] rainLayouts = new int[] {
			R.layout.day_rain_point1,
			R.layout.day_rain_point2
		};
		final int maxRainDrops = 800;
		this.rainDrops = new ImageView[maxRainDrops];
		
		for (int i = 0; i < maxRainDrops; i++) {
			// Math.random() is below 1, so with two layouts rl is 0 or 1; for example 0.73 * 2 =
			// 1.46 truncates to 1.
			final int rl = (int) (Math.random() * rainLayouts.length);
			this.rainDrops[i] = (ImageView) inflater.inflate(rainLayouts[rl], null);
			weatherContainer.addView(this.rainDrops[i]);
		}
	}
}
