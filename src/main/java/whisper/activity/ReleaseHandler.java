/*
 * Message what 1 dismisses the release progress dialog and hands the result code in arg1 to
 * showReleaseResult; other message codes are ignored.
 */
package whisper.activity;

import android.os.Handler;
import android.os.Message;

final class ReleaseHandler extends Handler {

	private alarmReleaseActivity activity;
	
	ReleaseHandler(alarmReleaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.progressDialog.dismiss();
			int result = msg.arg1;
			activity.showReleaseResult(result);
			break;
		default:
			return;
		}
	}
	
}
