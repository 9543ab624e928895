package whisper.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens a title bar button's image while it is pressed. The touch is not consumed, so the click
 * listener still fires.
 */
final class ButtonTouchListener implements View.OnTouchListener
{
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		Drawable background = v.getBackground();
		int action = event.getAction();
		if (background == null)
			return false;
		if (action == MotionEvent.ACTION_DOWN)
			background.setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			background.clearColorFilter();
		v.invalidate();
		return false;
	}
}
