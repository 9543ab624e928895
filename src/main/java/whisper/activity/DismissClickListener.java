package whisper.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the dialog and does nothing else.
		dialog.dismiss();
	}

}
