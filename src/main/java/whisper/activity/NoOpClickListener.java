/*
 * Dialog button handler with an empty body. The click does nothing of its own.
 */
package whisper.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
