/*
 * Dialog button handler that inverts the login activity's signCheckBox whichever button fired, so
 * two clicks restore its earlier state.
 */
package whisper.activity;

import android.content.DialogInterface;

final class CheckToggleListener implements DialogInterface.OnClickListener {
	private loginActivity activity;

	CheckToggleListener(loginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean check = activity.signCheckBox.isChecked();
		activity.signCheckBox.setChecked(!check);
	}

}
