package whisper.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Flips between a front and a back view with a 3D rotation. The animations are
 * coordinated by {@link Rotate3dAnimation}, {@link FlipEndListener} and
 * {@link FlipSwapRunnable}.
 *
 */
public final class FlipLayout extends RelativeLayout
{
	View frontView;
	View backView;
	boolean showingBack = false;
	
	public FlipLayout(Context context, View frontLayout, View backLayout)
	{
		super(context);
		frontView = frontLayout;
		backView = backLayout;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);  
		addView(frontLayout, params);
		addView(backLayout, params);
		// The back view starts hidden, which matches showingBack being false.
		backLayout.setVisibility(View.GONE);
		// Keeps the drawing cache during animations, so the rotation does not redraw the whole
		// view each frame.
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
	}
	
	/**
	 * First half of a flip. It turns from 0 to end degrees, edge-on at ±90, while moving away.
	 * FlipEndListener then starts the second half.
	 */
	private void applyRotation(float end) 
	{
        // Find the center of the container
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
        		new Rotate3dAnimation(0, end, centerX, centerY, true);
        // Each half lasts 280 ms, so a full flip takes 560 ms.
        rotation.setDuration(280);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipEndListener(this));

        startAnimation(rotation);
    }
	
	public final boolean isShowingFront()
	{
		return !showingBack;
	}
	
	public final boolean isShowingBack()
	{
		return showingBack;
	}
	
	/**
	 * showingBack changes only when the second half starts. Until then, a flip always turns toward
	 * the side not yet shown.
	 */
	public final void flip()
    {
        if(!showingBack)
        	applyRotation(-90);
        else
        	applyRotation(90);
    }	
}
