/*
 * An overlay with a fixed label, index 0 and a recycleBitmap that does nothing; unlike
 * StationDataView it keeps the default background.
 */
package whisper.overlay;

import android.content.Context;

import whisper.alarm.RadarElementView;

public final class StatisticsView extends RadarElementView {

    public StatisticsView(Context context) {
        super(context);
        this.setIndex(0);
    }

    @Override
    public final String getLabel() {
        return "数据统计";
    }

    @Override
    protected final void recycleBitmap() {
    }


}
