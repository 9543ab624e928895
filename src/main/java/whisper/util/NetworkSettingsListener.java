/*
 * A dialog click handler that opens the system wireless settings screen from the stored context;
 * SunUtil attaches it to the confirm button of its no-network dialog.
 */
package whisper.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.provider.Settings;

final class NetworkSettingsListener implements OnClickListener {
    private Context context;

    NetworkSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent settings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        this.context.startActivity(settings);
    }
}
