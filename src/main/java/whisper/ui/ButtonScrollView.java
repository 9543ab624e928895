package whisper.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.a.a;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import whisper.activity.R;
import whisper.model.ScreenScale;

/**
 * Scrollable column of selectable buttons.
 */
public final class ButtonScrollView extends ScrollView implements View.OnClickListener
{

	private Button selectedButton;
	private Button[] buttons;
	private ColorStateList textColors;
	private float textSize;
	private OnClickListener clickListener;

	public ButtonScrollView(Context context)
	{
		super(context);
		// Text size is ScreenScale.getScaleX() × 10.
		textSize = ScreenScale.getScaleX() * 10;
	}

	/**
	 * createButtons must run first; buttons is null until then.
	 */
	public final int getButtonCount()
	{
		return buttons.length;
	}

	/**
	 * Replaces all children with buttonCount placeholder buttons in one vertical column, each
	 * ScreenScale.getScaleX() × 50 high.
	 */
	public final void createButtons(int buttonCount)
	{
		buttons = new Button[buttonCount];
		this.removeAllViews();

		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (ScreenScale.getScaleX() * 50));
		buttonLayout.setMargins(5, 2, 5, 2);
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		textColors = a.getColors(this, R.drawable.btn_text_color);

		for (int index = 0; index < buttons.length; index++)
		{
			Button button = new Button(this.getContext());
			buttons[index] = button;
			button.setOnClickListener(this);
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.drawable.lifeitembackground);
			button.setTextColor(textColors);
			button.setTextSize(textSize);
			button.setText("-- -- --");
			layout.addView(button, buttonLayout);
		}
		this.addView(layout);
	}

	public final void setOnButtonClickListener(OnClickListener listener)
	{
		clickListener = listener;
	}

	public final Button getSelectedButton()
	{
		return selectedButton;
	}

	public final Button getButton(int index)
	{
		return buttons[index];
	}

	/**
	 * Only the text colour is reset; selectedButton keeps its reference.
	 */
	public final void clearSelection()
	{
		if (selectedButton != null)
		{
			selectedButton.setTextColor(textColors);
		}
	}

	/**
	 * Selection shows as yellow text, and the previous selection reverts to the normal colour
	 * list. Reselecting the same button does nothing. The click listener is not called.
	 */
	public final void selectButton(int index)
	{
		Button b = buttons[index];
		if (b != selectedButton)
		{
			b.setTextColor(Color.YELLOW);
			if (selectedButton != null)
				selectedButton.setTextColor(textColors);
			selectedButton = b;
		}
	}

	@Override
	public final void onClick(View v)
	{
		Button b = (Button) v;
		// Buttons created here have no id (-1), so callers must assign ids for clicks to highlight
		// or reach the listener.
		if (b.getId() == View.NO_ID)
			return;
		b.setTextColor(Color.YELLOW);
		if (selectedButton != null && selectedButton != b)
		{
			selectedButton.setTextColor(textColors);
		}

		selectedButton = b;
		if (clickListener != null)
			clickListener.onClick(v);
	}
}
