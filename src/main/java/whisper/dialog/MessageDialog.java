/*
 * AlertDialog whose content is replaced by an inflated CustomDialogView. The title, message and
 * panel setters write into that view. Each setButton variant shows one of three layout buttons and
 * attaches a click listener that reports to the caller's listener and then dismisses the dialog.
 */
package whisper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import whisper.activity.R;

public final class MessageDialog extends AlertDialog
{
	private CustomDialogView dialogView;
	@SuppressWarnings("unused")
	private Context context;
	protected MessageDialog(Context context)
	{
		super(context);
		this.context = context;
		// The view is inflated in the constructor so setters can run before the dialog is shown,
		// and it is attached only in onCreate.
		dialogView = (CustomDialogView) LayoutInflater.from(context).inflate(R.layout.dialog, null);
	}
	
	// from AlertDialog
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
        // Replaces AlertDialog's own layout, so only the inflated view's widgets are shown.
        setContentView(dialogView);
	}
	
	@Override
	public final void setButton(CharSequence text, OnClickListener listener)
	{
		// Calling this again replaces the text and listener on the same layout button.
		Button button = (Button)dialogView.findViewById(R.id.dialog_yes);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new YesClickListener(this, listener));
		// The listener is also registered with AlertDialog itself.
		super.setButton(text, listener);
	}

	@Override
	public final void setButton2(CharSequence text, OnClickListener listener)
	{
		Button button = (Button)dialogView.findViewById(R.id.dialog_no);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new NoClickListener(this, listener));
		super.setButton2(text, listener);
	}
	
	@Override
	public final void setButton3(CharSequence text, OnClickListener listener)
	{
		Button button = (Button)dialogView.findViewById(R.id.dialog_cancel);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new CancelClickListener(this, listener));
		super.setButton3(text, listener);
	}

	@Override
	public final void setMessage(CharSequence message)
	{
		// AlertDialog's own message is not set; only the custom view changes.
		dialogView.setMessage(message);
	}
	
	@Override
	public final void setTitle(CharSequence title)
	{
		dialogView.setTitle(title);
	}
	
	@Override
	public final void setView(View view)
	{
		dialogView.setPanelView(view);
	}
}
