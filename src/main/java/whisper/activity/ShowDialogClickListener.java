/*
 * A click listener that opens the activity's alarm-type dialog.
 */
package whisper.activity;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

	private alarmInforActivity activity;
	
	ShowDialogClickListener(alarmInforActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.typeDialog.show();
	}

}
