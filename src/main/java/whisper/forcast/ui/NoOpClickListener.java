/*
 * Dialog button listener whose click handler does nothing, for a button that needs a listener but
 * no action.
 */
package whisper.forcast.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which){}
}
