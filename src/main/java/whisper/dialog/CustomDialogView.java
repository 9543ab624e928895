/*
 * Layout root for the custom dialog, holding a title, a message and a panel for arbitrary content.
 * The title and message views are looked up once in onFinishInflate, so setTitle and setMessage
 * work only after inflation has finished.
 */
package whisper.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import whisper.activity.R;

public class CustomDialogView extends RelativeLayout
{
	private TextView titleView;
	private TextView messageView;
	
	public CustomDialogView(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
	}
	
	public final void setPanelView(View view)
	{
		LinearLayout p = (LinearLayout)findViewById(R.id.dialog_view_panel);
		// Any earlier panel content is removed, so each call replaces the content rather than
		// appending to it.
		p.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		p.addView(view, lp);
	}

	public final void setTitle(CharSequence title)
	{
		titleView.setText(title);
	}
	
	public final void setMessage(CharSequence message)
	{
		messageView.setText(message);
	}
	
	@Override
	public void onFinishInflate()
	{
		// findViewById returns null if the inflated layout lacks these ids, and setTitle or
		// setMessage would then throw.
		titleView = (TextView)findViewById(R.id.dialog_title);
		messageView = (TextView)findViewById(R.id.dialog_message);
		super.onFinishInflate();
	}

}
