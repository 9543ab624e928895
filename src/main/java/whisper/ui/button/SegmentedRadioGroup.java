/*
 * A horizontal radio group whose buttons are styled as joined segments. The first and last buttons
 * get end backgrounds, inner ones get a middle background, and a lone button gets a standalone
 * one. Buttons come either from inflation, where onFinishInflate styles them, or from addSegments,
 * which creates one button per text with its index as the id.
 */
package whisper.ui.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import whisper.activity.R;
import whisper.model.ScreenScale;

public final class SegmentedRadioGroup
  extends RadioGroup
{  
	private int padding;
	
	public SegmentedRadioGroup(Context context)
	{
		super(context);
		// Horizontal padding scales with ScreenScale.getScaleX(): a factor of 1.5 gives 18 px.
		// Vertical padding stays at 3 px.
		padding = (int)(12 * ScreenScale.getScaleX());
		setOrientation(HORIZONTAL);
	}

	private void styleSegments()
	{
		// Every child is restyled on each call, so adding segments after inflation turns the
		// former last segment into a middle one.
		int segments = super.getChildCount();
		if (segments > 1)
		{
			super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
			for (int p = 1; p < segments - 1; ++p)
			{
				super.getChildAt(p).setBackgroundResource(R.drawable.segment_radio_middle);
			}
			super.getChildAt(segments - 1).setBackgroundResource(R.drawable.segment_radio_right);
		}
		else if (segments == 1)
		{			
			super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
		}
		
		for(int i = 0; i < getChildCount(); ++i)
		{
			getChildAt(i).setPadding(padding, 3, padding, 3);
		}
	}

	public final void addSegments(String[] texts)
	{
		//字体颜色
		ColorStateList colors = android.support.v4.a.a.getColors(this, R.color.radio_colors);
		Context context = getContext();
		Resources resources = getResources();

		// If resources are null, no segments are added.
		if (resources != null)
		{
			float textSize = resources.getDimension(R.dimen.SegmentedRadioGroup_textsize);
		
			for (int i = 0; i < texts.length; ++i)
			{
				RadioButton radio = new RadioButton(context);
				radio.setText(texts[i]);
				// Because ids equal indices, check(1) selects the second segment added.
				radio.setId(i);
				radio.setGravity(Gravity.CENTER);
				radio.setTextColor(colors);
				radio.setTextSize(textSize);
				radio.setButtonDrawable(android.R.color.transparent);
				radio.setTextAppearance(context, android.R.attr.textAppearanceSmall);
				addView(radio);
			}

			styleSegments();
		}
	}

	@Override
	public final void check(int id)
	{
		View v = findViewById(id);
        if (v != null)
        {
            // A simulated click checks the button through its normal click path, so click
            // listeners fire. An id with no matching view does nothing.
            v.performClick();
        }
	}

	@Override
	protected final void onFinishInflate()
	{
		super.onFinishInflate();

		styleSegments();
	}
}
