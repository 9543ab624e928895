/*
 * An animation view over a transparent background whose frames are requested with the element key
 * set to GDREF and decoded at full resolution (sample size 1).
 */
package whisper.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public final class GdrefView extends AnimationView {

    public GdrefView(Context context) {
        super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected final String getDataType() {
        return "element";
    }

    @Override
    protected final String getIndexString() {
        return "GDREF";
    }

    @Override
    protected final BitmapFactory.Options getDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        return options;
    }
}
