/*
 * Reacts to login result messages: message what 1 closes the progress dialog, then either opens
 * the alarm release screen or reports failure.
 */
package whisper.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import whisper.contact.PhoneNumber;

final class LoginHandler extends Handler {

	private loginActivity activity;
	
	LoginHandler(loginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.progressDialog.dismiss();
			// arg1 of 1 is success; any other value shows the failure toast.
			if (msg.arg1 == 1) {
				Intent intent = new Intent(activity,
						alarmReleaseActivity.class);
				intent.putExtra("userName", activity.nameInput.getText().toString());
				// The user name and parsed sign phone travel to the release screen as intent
				// extras.
				intent.putExtra("sign_phone", PhoneNumber.parse(
						activity.signPhoneInput.getText().toString()));
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity.getApplicationContext(),
						"登录失败，用户名或密码错误。", Toast.LENGTH_SHORT).show();
			}
			// Runs after both outcomes, so the password field is always cleared once a result
			// arrives.
			activity.passwordInput.setText("");
			break;
		default:
			return;
		}
	}
	
}
