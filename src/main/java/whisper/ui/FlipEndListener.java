package whisper.ui;

import android.view.animation.Animation;

/**
 * Chains the second half of a flip. The swap is posted to run later on the UI thread instead of
 * inside the end callback.
 */
final class FlipEndListener implements Animation.AnimationListener
{
	private FlipLayout flipLayout;
	
	FlipEndListener(FlipLayout paraFlipLayout)
	{
		flipLayout = paraFlipLayout;
	}
	
	public final void onAnimationEnd(Animation animation)
    {
        // Post a runnable that swaps the visible view and rotates it back in.
		flipLayout.post(new FlipSwapRunnable(flipLayout));
    }

	public final void onAnimationRepeat(Animation animation)
	{	
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
