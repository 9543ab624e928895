/*
 * Sends the alarm request and posts its result to the activity's handler as message what 1.
 */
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
		// The reply must be a decimal integer; otherwise parseInt throws NumberFormatException and
		// no message is posted.
		msg.arg1 = Integer.parseInt(result);
		activity.handler.sendMessage(msg);
	}
	
}
