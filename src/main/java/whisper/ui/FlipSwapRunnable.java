/*
 * Second half of a flip, posted after the first rotation ends with the view edge-on. It swaps
 * which of the front and back views is visible, flips showingBack, and rotates the newly shown
 * view from ±90 degrees back to 0 while it comes forward in depth.
 */
package whisper.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FlipSwapRunnable implements Runnable
{
	private FlipLayout flipLayout;
	
	FlipSwapRunnable(FlipLayout paraFlipLayout)
	{
		flipLayout = paraFlipLayout;
	}
	
	public final void run()
    {
        final float centerX = flipLayout.getWidth() / 2.0f;
        final float centerY = flipLayout.getHeight() / 2.0f;
        Rotate3dAnimation rotation;
        // showingBack still holds the old side here; it is toggled only after the swap.
        if(!flipLayout.showingBack)
        {
        	flipLayout.frontView.setVisibility(View.GONE);
        	flipLayout.backView.setVisibility(View.VISIBLE);
        	flipLayout.backView.requestFocus();
        	// Starts at 90 because the first half ended at -90, and reverse is false so depth
        	// shrinks from 310 to 0.
        	rotation = new Rotate3dAnimation(90, 0, centerX, centerY, false);
        }
        else 
        {
        	flipLayout.backView.setVisibility(View.GONE);
        	flipLayout.frontView.setVisibility(View.VISIBLE);
        	flipLayout.frontView.requestFocus();
        	rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, false);
        }
        // Toggled here so the next flip() picks the opposite direction.
        flipLayout.showingBack = !flipLayout.showingBack;
        
        rotation.setDuration(280);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        flipLayout.startAnimation(rotation);
    }
}
