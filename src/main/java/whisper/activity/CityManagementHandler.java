/*
 * Handler that redraws the city management views when it receives message code 1. Any other code
 * passes to the base handler and does nothing more.
 */
package whisper.activity;

import android.os.Handler;
import android.os.Message;

final class CityManagementHandler extends Handler {

	private CityManagementActivity activity;

	CityManagementHandler(CityManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.refreshCityViews();
			break;
		}
	}
}
