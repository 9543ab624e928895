package whisper.activity;

import android.os.Message;

import whisper.data.WarningInfo;

final class ReleaseTask implements Runnable {
	
	private alarmReleaseActivity activity;

	private WarningInfo warningInfo;

	ReleaseTask(alarmReleaseActivity activity, WarningInfo warningInfo) {
		this.activity = activity;
		this.warningInfo = warningInfo;
	}

	@Override
	public final void run() {
		String result = activity.sendAlarmRequest(warningInfo);
		Message msg = new Message();
		msg.what = 1;
		// A reply that is no number ("" when the server cannot be reached) counts as a failure.
		msg.arg1 = result.matches("\\d+") ? Integer.parseInt(result) : 0;
		activity.handler.sendMessage(msg);
	}
	
}
