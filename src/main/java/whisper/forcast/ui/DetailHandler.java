/*
 * Passes messages posted to this handler on to the detail view: code 1 refreshes the detail
 * content and code 2 refreshes the icon, on the handler's looper thread; it ignores any other
 * code.
 */
package whisper.forcast.ui;

import android.os.Handler;
import android.os.Message;

final class DetailHandler extends Handler {
    private WeatherDetailView view;

    DetailHandler(WeatherDetailView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 1: {
                this.view.updateDetail();
                break;
            }
            case 2: {
                this.view.updateIcon();
                break;
            }
        }
    }
}
