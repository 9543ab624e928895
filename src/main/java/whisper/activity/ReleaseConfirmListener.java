package whisper.activity;

import android.content.DialogInterface;

import whisper.data.WarningInfo;

final class ReleaseConfirmListener implements DialogInterface.OnClickListener {

	private alarmReleaseActivity activity;
	
	private WarningInfo warningInfo;

	ReleaseConfirmListener(alarmReleaseActivity activity, WarningInfo warningInfo) {
		this.activity = activity;
		this.warningInfo = warningInfo;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ignores which button was pressed; any click here passes the warning captured at
		// construction to startRelease.
		activity.startRelease(warningInfo);
	}

}
