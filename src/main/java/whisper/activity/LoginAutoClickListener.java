/*
 * Opens the login activity's confirmation dialog with its flag set to true on click, passing along
 * the request captured at construction.
 */
package whisper.activity;

import android.view.View;

import whisper.service.AlarmInfo;

final class LoginAutoClickListener implements View.OnClickListener {

	private loginActivity activity;
	
	private AlarmInfo request;

	LoginAutoClickListener(loginActivity activity, AlarmInfo request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onClick(View v) {
		loginActivity.showConfirmDialog(activity, true, request);
	}

}
