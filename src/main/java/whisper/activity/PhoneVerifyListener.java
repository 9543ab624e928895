/*
 * Confirms a sign-phone change entered twice in a dialog. Both entries must match and be
 * non-empty. When the checkbox is now unchecked, they must also equal the number already signed.
 * Any failure shows a toast and flips the checkbox back. On success the signed-phone field and
 * login group follow the checkbox, the number is saved to the session, and the alarm poller gains
 * or drops its PhoneNum parameter.
 */
package whisper.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import whisper.service.AlarmPoller;

final class PhoneVerifyListener implements DialogInterface.OnClickListener {
	private loginActivity activity;

	private EditText firstInput;
	private EditText confirmInput;

	PhoneVerifyListener(loginActivity activity, EditText firstInput, EditText confirmInput) {
		this.activity = activity;
		this.firstInput = firstInput;
		this.confirmInput = confirmInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean check = activity.signCheckBox.isChecked();
		String first = firstInput.getText().toString();
		String second = confirmInput.getText().toString();
		String signedPhone = activity.signedPhoneInput.getText().toString();

		if (first == null || second == null || !first.equals(second) || first.isEmpty()) {
			Toast.makeText(activity, "验证失败，号码前后不一致。", Toast.LENGTH_LONG).show();
			activity.signCheckBox.setChecked(!check);
			return;
		}

		// Unchecking needs the entry to match the signed number. For example, with 123 signed,
		// entering 123 passes and entering 124 fails.
		if (!check && !first.equals(signedPhone)) {
			Toast.makeText(activity, "验证失败，号码前后不一致。", Toast.LENGTH_LONG).show();
			activity.signCheckBox.setChecked(!check);
			return;
		}

		if (check) {
			activity.signedPhoneInput.setText(firstInput.getText().toString());
			activity.loginGroup.setVisibility(View.GONE);
		} else {
			activity.signedPhoneInput.setText("");
			activity.loginGroup.setVisibility(View.VISIBLE);
		}

		// Re-read after the set above, so it holds the new number when checked and is empty when
		// unchecked.
		signedPhone = activity.signedPhoneInput.getText().toString();
		activity.session.setSignPhone(signedPhone);

		// The service polls with this one poller; serviceManager, which hands it out, is null
		// until the service is bound.
		AlarmPoller poller = AlarmPoller.getInstance();
		if (check) {
			poller.addParam("PhoneNum", signedPhone);
		} else {
			poller.removeParam("PhoneNum");
		}
	}

}
