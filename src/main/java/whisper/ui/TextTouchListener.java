package whisper.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a title bar text while it is pressed. The touch is not consumed, so the click listener
 * still fires.
 */
final class TextTouchListener implements View.OnTouchListener
{
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
			v.setAlpha(0.5f);
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			v.setAlpha(1.0f);
		return false;
	}
}
