package whisper.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TyphoonHandler extends Handler
{

    private TyphoonActivity activity;

    TyphoonHandler(TyphoonActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Message 1 shows the loading view. Message 2 redraws the map, hides the loading view and
     * refreshes the overlays. Other codes are ignored.
     */
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            activity.loadingView.setVisibility(View.VISIBLE);
            break;

        case 2:
            activity.mapView.postInvalidate();
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.refreshOverlays();
            break;
        }
    }
}
