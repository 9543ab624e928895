package whisper.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import whisper.service.AlarmInfo;

/**
 * Reads the input text only when the button is clicked, then passes it to access$200 with the
 * keepLogin flag and session captured at construction.
 */
final class LoginConfirmListener implements DialogInterface.OnClickListener {
	private loginActivity activity;
	private boolean keepLogin;
	private AlarmInfo session;
	private EditText input;

	LoginConfirmListener(loginActivity activity, boolean keepLogin, AlarmInfo session, EditText input) {
		this.activity = activity;
		this.keepLogin = keepLogin;
		this.session = session;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		loginActivity.access$200(activity, keepLogin, session, input.getText().toString());
	}

}
