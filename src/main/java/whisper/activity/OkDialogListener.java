/*
 * A dialog click listener that does nothing, whichever button is pressed.
 */
package whisper.activity;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
	
}
