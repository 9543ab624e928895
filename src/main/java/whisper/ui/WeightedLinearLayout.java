/*
 * Stacks its children vertically, each taking a share of the height in proportion to the weight
 * given in addWeightedView. Child i's weight is weights.get(i), so children must be added only
 * through that method.
 */
package whisper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class WeightedLinearLayout extends ViewGroup
{
	private int totalWeight;
	private List weights = new ArrayList();
	
	public WeightedLinearLayout(Context context)
	{
		super(context);
	}
	
	public final void addWeightedView(View view, int weight)
	{
		addView(view);
		// Running sum of weights that every child's share is divided by.
		totalWeight += weight;
		weights.add(Integer.valueOf(weight));
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int top = 0;
		int childCount = getChildCount();
		int height = getHeight();
		int currentHeight;
		int weight;
		for(int i = 0; i < childCount; i++)
		{
			weight = ((Integer)weights.get(i)).intValue();
			// Cumulative bottom edge. For example, with weights 1, 2 and 1 and a height of 400,
			// the edges fall at 100, 300 and 400.
			currentHeight = (int)(top + weight / (float)totalWeight * height);
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), currentHeight - top);
			// Each child starts where the previous one ended, so the children fill the height with
			// no gaps.
			child.layout(l, top, r, currentHeight);
			top = currentHeight;
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	} 
}
