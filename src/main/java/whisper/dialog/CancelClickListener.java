/*
 * Click handler for the dialog's cancel button. It passes DialogInterface.BUTTON_NEUTRAL to the
 * stored listener and then dismisses the dialog; the listener must be non-null.
 */
package whisper.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	private DialogInterface.OnClickListener listener;
	private MessageDialog dialog;
	
	CancelClickListener(MessageDialog dialog, DialogInterface.OnClickListener listener)
	{
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v)
	{
		// The listener runs before dismiss, so the dialog is still showing when it is called.
		listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		dialog.dismiss();
	}
	
}
