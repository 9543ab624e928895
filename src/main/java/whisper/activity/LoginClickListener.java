/*
 * Opens the login activity's confirmation dialog with its flag set to false on click, passing
 * along the request captured at construction.
 */
package whisper.activity;

import android.view.View;

import whisper.service.AlarmInfo;

final class LoginClickListener implements View.OnClickListener {
	
	private loginActivity activity;
	
	private AlarmInfo request;

	LoginClickListener(loginActivity activity, AlarmInfo request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onClick(View v) {
		loginActivity.showConfirmDialog(activity, false, request);
	}

}
