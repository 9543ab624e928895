/*
 * Dialog button handler that does nothing but dismiss its dialog.
 */
package whisper.typhoon.map;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
