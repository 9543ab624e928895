package whisper.spring.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * RelativeLayout counterpart of ImageButtonExtend with no enable flag. It becomes visible when a
 * SpringAnimationSet starts.
 */
public class ShrinkRelativeLayout extends RelativeLayout
{

	private Animation currentAnimation;

	public ShrinkRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ShrinkRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onAnimationEnd()
	{
		super.onAnimationEnd();
		if (currentAnimation instanceof SpringAnimationSet)
		{
			setVisibility(AnimationVisibility.SHOW != null ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void 	onAnimationStart()
	{
		super.onAnimationStart();
		if (currentAnimation instanceof SpringAnimationSet)
		{
			setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void startAnimation(Animation animation)
	{
		super.startAnimation(animation);
		// Stored so the start and end callbacks can check the animation's type.
		currentAnimation = animation;
		getRootView().postInvalidate();
	}

}
