package whisper.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import whisper.service.AlarmInfo;

/**
 * Reads the input text only when the button is clicked, then passes it to confirmAlarm with the
 * isSend flag and alarm captured at construction.
 */
final class LoginConfirmListener implements DialogInterface.OnClickListener {
	private loginActivity activity;
	private boolean isSend;
	private AlarmInfo alarm;
	private EditText input;

	LoginConfirmListener(loginActivity activity, boolean isSend, AlarmInfo alarm, EditText input) {
		this.activity = activity;
		this.isSend = isSend;
		this.alarm = alarm;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		loginActivity.confirmAlarm(activity, isSend, alarm, input.getText().toString());
	}

}
