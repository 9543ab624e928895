package whisper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import whisper.activity.R;

public class CornerListView extends ListView
{
	public CornerListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CornerListView(Context context)
	{
		super(context);
	}

	/**
	 * On touch-down, sets the selector shape that matches the touched row's position: round for a
	 * lone row, top for the first, bottom for the last, plain otherwise. The event is still passed
	 * on.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				final int position = pointToPosition(x, y);
				if (position != INVALID_POSITION)
				{
					if (position == 0)
					{
						if (position == getAdapter().getCount() - 1)
							this.setSelector(R.drawable.app_list_corner_round);
						else
							this.setSelector(R.drawable.app_list_corner_round_top);
					}
					else if (position == getAdapter().getCount() - 1)
					{
						this.setSelector(R.drawable.app_list_corner_round_bottom);
					}
					else
					{
						this.setSelector(R.drawable.app_list_corner_shape);
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Sizes the list to show every row without scrolling: height is the first child's measured
	 * height times the item count. Example: 5 rows of 68 px give 340 px. The adapter must be set.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Width is taken from the spec size whatever the spec mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int defaultHeight = (getCount() * 68);
		int height = 0;

		View child = getChildAt(0);
		if (child == null)
		{
			child = getAdapter().getView(0, null, this);
			child.measure(0, 0);
		}

		if (child != null)
			height = child.getMeasuredHeight() * getCount();
		else
			height = defaultHeight;

		setMeasuredDimension(width, height);
	}
}
