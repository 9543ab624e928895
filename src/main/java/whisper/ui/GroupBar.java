package whisper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import whisper.ui.button.SegmentedRadioGroup;

/**
 * Centres a single SegmentedRadioGroup and forwards selection, listener and labels to it.
 */
public class GroupBar extends RelativeLayout
{

	private SegmentedRadioGroup radioGroup;

	public GroupBar(Context context)
	{
		this(context, null);
	}

	public GroupBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setPadding(0, 0, 0, 0);
		radioGroup = new SegmentedRadioGroup(context);
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(radioGroup, p);
	}

	public final void selectFirst()
	{
		// check() takes a view id, so this selects the button whose id is 0, not the first by
		// position.
		radioGroup.check(0);
	}

	public final void setCheckedListener(RadioGroup.OnCheckedChangeListener l)
	{
		radioGroup.setOnCheckedChangeListener(l);
	}

	public final void setLabels(String[] labels)
	{
		radioGroup.addSegments(labels);
	}

	public final RadioGroup getRadioGroup()
	{
		return radioGroup;
	}
}
