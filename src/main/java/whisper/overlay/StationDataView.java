/*
 * A transparent overlay with a fixed label, index 0 and a recycleBitmap that does nothing.
 */
package whisper.overlay;

import android.content.Context;
import android.graphics.Color;

import whisper.alarm.RadarElementView;

public final class StationDataView extends RadarElementView {

    public StationDataView(Context context) {
        super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setIndex(0);
    }

    @Override
    public final String getLabel() {
        return "站点数据";
    }

    @Override
    protected final void recycleBitmap() {
    }


}
