/*
 * Dialog button handler bound at construction to one city index. On click it removes that city
 * through the activity's cityManager, then closes the dialog.
 */
package whisper.activity;

import android.content.DialogInterface;

final class CityDeleteListener implements DialogInterface.OnClickListener {
	private CityManagementActivity activity;
	private int cityIndex;

	CityDeleteListener(CityManagementActivity activity, int cityIndex) {
		this.activity = activity;
		this.cityIndex = cityIndex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.cityManager.removeCity(cityIndex);
		dialog.dismiss();
	}

}
