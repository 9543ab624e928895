/*
 * An overlay set to index 1023 that sends its current index as text, for example "1023", and frees
 * its inherited bitmap on recycle.
 */
package whisper.overlay;

import android.content.Context;

import whisper.alarm.RadarElementView;

public final class ThumbnailView extends RadarElementView {

    public ThumbnailView(Context context) {
        super(context);
        setIndex(1023);
    }

    @Override
    protected final String getIndexString() {
        return "" + getIndex();
    }

    /**
     * Synchronized, and it nulls the field after recycling, so a repeated call does nothing.
     */
    @Override
    protected final synchronized void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
