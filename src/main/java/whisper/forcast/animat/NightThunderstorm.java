/*
 * Builds a night storm scene by inflating three thunder images and then 1000 rain drops into the
 * night_thunder container. start loads a separate animation resource for each thunder image and
 * also starts the shared falling-rain animation from WeatherAnimatHelper. stop clears the
 * animations on all of these views. All four fields are set only in onFinishInflate, so start and
 * stop must not run before inflation has finished.
 */
package whisper.forcast.animat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import whisper.activity.R;
import whisper.forcast.ui.WeatherAnimatView;

public class NightThunderstorm extends WeatherAnimatView {
	private ImageView thunderTop;
	private ImageView thunderMiddle;
	private ImageView thunderBottom;
	private ImageView[] rainDrops;
	
	public NightThunderstorm(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void start() {
		final Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.night_thunder_t1_anim);
		anim1.setFillAfter(true);
		// Start offsets of 500, 800 and 1000 ms make the top, middle and bottom images begin one
		// after another. Fill-after leaves each image in its final animated state once its
		// animation ends.
		anim1.setStartOffset(500);
		
		final Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.night_thunder_t2_anim);
		anim2.setFillAfter(true);
		anim2.setStartOffset(800);
		
		final Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim.night_thunder_t3_anim);
		anim3.setFillAfter(true);
		anim3.setStartOffset(1000);
		
		this.thunderTop.startAnimation(anim1);
		this.thunderMiddle.startAnimation(anim2);
		this.thunderBottom.startAnimation(anim3);
		
		WeatherAnimatHelper.animateRain(this.rainDrops);
	}

	@Override
	public final void stop() {
		this.thunderTop.clearAnimation();
		this.thunderMiddle.clearAnimation();
		this.thunderBottom.clearAnimation();
		for (final ImageView point : this.rainDrops) {
			point.clearAnimation();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final RelativeLayout weatherContainer = (RelativeLayout) findViewById(R.id.night_thunder);
		this.thunderTop = (ImageView) inflater.inflate(R.layout.thunder1, null);
		this.thunderMiddle = (ImageView) inflater.inflate(R.layout.thunder2, null);
		this.thunderBottom = (ImageView) inflater.inflate(R.layout.thunder3, null);
		// The thunder images are added before the drops, so the drops are later children and are
		// drawn over them.
		weatherContainer.addView(this.thunderTop);
		weatherContainer.addView(this.thunderMiddle);
		weatherContainer.addView(this.thunderBottom);
		
		final int maxRainDrops = 1000;
		this.rainDrops = new ImageView[maxRainDrops];
		for (int i = 0; i < maxRainDrops; i++) {
			// Unlike DayRain, which picks between two layouts, every drop here uses the first rain
			// point layout.
			this.rainDrops[i] = (ImageView) inflater.inflate(R.layout.day_rain_point1, null);
			weatherContainer.addView(this.rainDrops[i]);
		}
	}
}
