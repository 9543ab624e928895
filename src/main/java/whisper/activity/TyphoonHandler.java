package whisper.activity;

import android.os.Handler;
import android.os.Message;

final class TyphoonHandler extends Handler
{

    private TyphoonActivity activity;

    TyphoonHandler(TyphoonActivity typhoonactivity)
    {
        activity = typhoonactivity;
    }

    /**
     * Message 1 shows the toolbar. Message 2 redraws the map, hides the toolbar (4 is INVISIBLE)
     * and refreshes the overlays. Other codes are ignored.
     */
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            activity.loadingView.setVisibility(0);
            break;

        case 2:
            activity.mapView.postInvalidate();
            activity.loadingView.setVisibility(4);
            activity.refreshOverlays();
            break;
        }
    }
}
