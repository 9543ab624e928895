package whisper.spring.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * ImageButton that remembers the last animation started on it and shows itself when a
 * SpringAnimationSet starts.
 */
public class ImageButtonExtend extends ImageButton
{

	private Animation currentAnimation;
	private boolean animationEnabled;

	public ImageButtonExtend(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		animationEnabled = true;
	}

	public ImageButtonExtend(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		animationEnabled = true;
	}

	/**
	 * When animationEnabled is false, the callback is dropped entirely, including the superclass
	 * call.
	 */
	@Override
	protected void onAnimationEnd()
	{
		if (animationEnabled)
		{
			super.onAnimationEnd();
			if (currentAnimation instanceof SpringAnimationSet)
			{
				setVisibility(AnimationVisibility.SHOW != null ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	protected void 	onAnimationStart()
	{
		if (animationEnabled)
		{
			super.onAnimationStart();
			if (currentAnimation instanceof SpringAnimationSet)
			{
				setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void startAnimation(Animation animation)
	{
		if (animationEnabled)
		{
			super.startAnimation(animation);
			currentAnimation = animation;
			// Invalidates from the root so the whole view tree redraws while this view animates.
			getRootView().postInvalidate();
		}
	}

}
