package whisper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import whisper.activity.R;

/**
 * Supports animated slide in/out between tab changes.
 */
public class AnimationTabHost extends TabHost
{

	private Animation	slideLeftIn;
	private Animation	slideLeftOut;
	private Animation	slideRightIn;
	private Animation	slideRightOut;

	private int			tabCount;
	private boolean		animationEnabled;

	public AnimationTabHost(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		// Tab changes do not animate until enableAnimation() is called.
		animationEnabled = false;
	}

	public final void enableAnimation()
	{
		animationEnabled = true;
	}

	@Override
	public void addTab(TabSpec tabSpec)
	{
		tabCount++;
		super.addTab(tabSpec);
	}

	/**
	 * A higher index plays the left-slide pair and a lower one the right-slide pair. Reselecting
	 * the current tab plays nothing.
	 */
	@Override
	public void setCurrentTab(int newTab)
	{
		// Read before super.setCurrentTab changes it, so both the exit and entry animations
		// compare against the old tab.
		int curTab = getCurrentTab();
		// Exit Current View
		if (getCurrentView() != null && animationEnabled)
		{
			if (newTab > curTab)
			{
				getCurrentView().startAnimation(slideLeftOut);
			}
			else if (newTab < curTab)
			{
				getCurrentView().startAnimation(slideRightOut);
			}
		}

		// Enter New View
		super.setCurrentTab(newTab);
		if (animationEnabled && getCurrentView() != null)
		{
			if (newTab > curTab)
			{
				getCurrentView().startAnimation(slideLeftIn);
			}
			else if (newTab < curTab)
			{
				getCurrentView().startAnimation(slideRightIn);
			}
		}
	}
}
