package whisper.spring.animation;

import android.view.animation.AnimationSet;

public abstract class SpringAnimationSet extends AnimationSet
{

	protected SpringAnimationSet()
	{
		// false: each child animation keeps its own interpolator instead of sharing one.
		super(false);
	}
}
